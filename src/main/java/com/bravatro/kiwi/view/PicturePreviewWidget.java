/*
 * Shows a swipeable full-screen preview of a user's pictures, with like and accost buttons over
 * the pager. The pictures come from an AlbumListForm passed in as the widget's parameter.
 * readParam unpacks the form, and onAfterCreate picks album or plain-URL mode and builds the
 * adapter. Each page change refreshes currentIndex, button visibility and texts. Likes go through
 * LikePresenter and come back in onShareResult, which updates state, the caller's result intent
 * and a one-shot animation. A gesture detector watches flings without consuming them: it closes on
 * a downward swipe and, for feed previews, acts on a left swipe past the last page.
 */
package com.bravatro.kiwi.view;

import app.base.BaseController;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.app.util.MLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.bravatro.kiwi.R;

import java.util.List;

import app.user.profile.AlbumListForm;

import app.ui.adapter.ImagePreviewAdapter;

import app.social.LikePresenter;

import app.listener.LikeView;
import listener.NormalClickListener;
import svga.SvgaCallback;
import transformer.PreviewPageTransformer;

/**
 * 图片预览控件
 */
public class PicturePreviewWidget extends BaseWidget implements LikeView, GestureDetector.OnGestureListener
{

    public ViewPager2 viewPager;
    public List<Album> albums;
    public String[] urls;
    /**
     * Index of the page on screen. It starts from the form's limit value, onPageSelected keeps it
     * in sync, and the like button uses it as its target.
     */
    public int currentIndex = 0;
    public AlbumListForm previewParam;
    public String fromSource;
    /**
     * Handed back to the opening activity in plain-URL mode so that screen can update the liked
     * item in its own list.
     */
    public Intent resultIntent;
    public com.app.svga.SVGAImageView accostSvga;
    public LikePresenter presenter;
    /**
     * Number of pages in the adapter, set in onAfterCreate; the last page is pageCount - 1.
     */
    public int pageCount = 0;
    /**
     * Last horizontal fling direction (MOVE_LEFT, MOVE_RIGHT or 0), recorded only while the last
     * page is showing.
     */
    public int moveDirection = 0;

    public GestureDetector gestureDetector;

    public PicturePreviewWidget( Context context )
    {
        super( context );
    }

    public PicturePreviewWidget( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public PicturePreviewWidget( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public BaseController getPresenter()
    {
        // Created lazily. readParam calls presenter.setItem directly, so this must have run before
        // onAfterCreate.
        if ( presenter == null )
        {
            presenter = new LikePresenter( this );
        }
        return presenter;
    }

    @Override
    public void onCreateContent()
    {
        loadLayout( R.layout.widget_picature_preview );
        AnsenTextView tv = findViewById( R.id.tv_preview_like );
        accostSvga = findViewById( R.id.svga_preview_accost );
        viewPager = findViewById( R.id.preview_pager );
        viewPager.setPageTransformer( new PreviewPageTransformer() );
        resultIntent = new Intent();

        gestureDetector = new GestureDetector( getContext(), this );
    }

    @Override
    public void onAfterCreate()
    {
        super.onAfterCreate();
        // If readParam stopped early, urls is still null and isAlbumMode is false, so the branch
        // below returns before any adapter is set.
        readParam();
        // Album mode needs the "from_album" tag and a non-empty album list; anything else falls
        // back to the url array.
        if ( isAlbumMode() )
        {
            if ( previewParam.getAlbums() == null )
            {
                finish();
                return;
            }
            viewPager.setAdapter( new ImagePreviewAdapter( previewParam.getAlbums(), closeListener ) );
            pageCount = previewParam.getAlbums().size();
        }
        else
        {
            if ( urls == null )
            {
                finish();
                return;
            }
            viewPager.setAdapter( new ImagePreviewAdapter( urls, closeListener ) );
            pageCount = urls.length;
        }

        // Jumps straight to the start page without a scroll animation; this runs after the adapter
        // is set so the index exists.
        viewPager.setCurrentItem( currentIndex, false );

        setViewText( currentIndex );

        if ( accostSvga != null )
        {
            accostSvga.loadSourceAttribute( "svga_userdetail_accost_heart.svga" );
        }
    }

    @Override
    public void addViewAction()
    {
        viewPager.registerOnPageChangeCallback( pageChangeCallback );
        setViewOnClick( R.id.rl_preview_like, clickListener );
        setViewOnClick( R.id.iv_top_back, clickListener );
        setViewOnClick( R.id.rl_accost, clickListener );
    }

    /**
     * 读取上个页面获取的图片参数
     */
    public final void readParam()
    {
        try
        {
            // A parameter of the wrong type throws ClassCastException here, which closes the
            // widget instead of letting the error propagate.
            previewParam = (AlbumListForm) getParam();
        }
        catch ( Exception e )
        {
            finish();
            return;
        }
        if ( previewParam == null || previewParam.isEmpty() )
        {
            finish();
            return;
        }
        else
        {
            presenter.setItem( previewParam );
        }
        albums = previewParam.getAlbums();
        urls = previewParam.getPhotos();
        // The form's limit field carries the index of the picture to open first.
        currentIndex = previewParam.getLimit();
        // The title field holds the source tag that is later compared with "from_album" and
        // "from_dynamic".
        fromSource = previewParam.getTitle();
        //当前图片不是网络地址时，不显示点赞、加好友按钮
        if ( albums != null && albums.size() > 0 && albums.size() > currentIndex )
        {
            // Only the start picture is checked: a file url that does not begin with "http" hides
            // both like and accost.
            String url = albums.get( currentIndex ).getFile_url();
            if ( !url.startsWith( "http" ) )
            {
                setVisibility( R.id.rl_accost, View.GONE );
                setVisibility( R.id.rl_preview_like, View.GONE );
            }
        }
        //查看自己的图片时隐藏加好友按钮
        int currentUserID = presenter.getCurrentUser().getId();
        if ( previewParam.getUserId() == currentUserID )
        {
            setVisibility( R.id.rl_accost, View.GONE );
        }
        else
        {
            setVisibility( R.id.rl_accost, View.VISIBLE );
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * ViewPage的滑动事件
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback()
    {
        @Override
        public void onPageSelected( int position )
        {
            super.onPageSelected( position );
            currentIndex = position;
            // Stops a like animation still running from the previous page so it does not play over
            // the new one.
            SVGAImageView svgaLike = (com.app.svga.SVGAImageView) findViewById( R.id.svga_like );
            if ( svgaLike != null )
            {
                svgaLike.stopAnimation();
            }
            //设置显示或隐藏布部内容
            updateButtonVisibility( position );
            //设置文本内容
            setViewText( currentIndex );
        }

        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPix )
        {
            super.onPageScrolled( position, positionOffset, positionOffsetPix );
            //从动态打开的预览，在最后一张继续左滑时：已隐藏则关闭，否则交给presenter处理
            if ( previewParam != null && TextUtils.equals( previewParam.getTitle(), "from_dynamic" ) )
            {
                // True when the pager rests exactly on the last page with zero offset; with a left
                // fling recorded there, the user is swiping past the end.
                if ( position == pageCount - 1 && positionOffset == (float) 0 && positionOffsetPix == 0 )
                {
                    if ( moveDirection == MOVE_LEFT )
                    {
                        if ( previewParam.isHidden() == true )
                        {
                            finish();
                        }
                        else
                        {
                            presenter.getCache().requestUrl( previewParam.getUserId() );
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged( int state )
        {
            super.onPageScrollStateChanged( state );
        }
    };

    private static final int MOVE_RIGHT = 2;
    private static final int MOVE_LEFT = 1;

    private void setMoveDirection( int direction )
    {
        // Only the last page needs a direction, for the check in onPageScrolled; flings on other
        // pages leave the stored value unchanged.
        if ( currentIndex == pageCount - 1 )
        {
            moveDirection = direction;
        }
    }

    /**
     * 控制按钮的显示和隐藏
     */
    public final void updateButtonVisibility( int position )
    {
        //设置点赞或加好友按钮显示状态
        boolean needHiden = albums != null && position >= 0 && position < albums.size() && albums.get( position ) != null && TextUtils.isEmpty( albums.get( position ).getId() );
        // Both buttons are hidden only when an album entry exists at this position and has an
        // empty id. With no album at that position, the like button is shown and the own-user rule
        // decides accost.
        if ( needHiden )
        {
            //图片没有id时，不显示点赞、加好友按钮
            setVisibility( R.id.rl_accost, View.GONE );
            setVisibility( R.id.rl_preview_like, View.GONE );
        }
        else
        {
            setVisibility( R.id.rl_preview_like, View.VISIBLE );
            //查看自己的图片时隐藏加好友按钮
            int currentUserID = presenter.getCurrentUser().getId();
            if ( previewParam.getUserId() == currentUserID )
            {
                setVisibility( R.id.rl_accost, View.GONE );
            }
            else
            {
                setVisibility( R.id.rl_accost, View.VISIBLE );
            }
        }
    }

    private void setViewText( int position )
    {
        // Example: position 2 with five albums sets the title to "3/5". The title is written
        // before the bounds check, so the counter updates even when the like fields are skipped.
        if ( isAlbumMode() )
        {
            //自定义提示文本
            setText( R.id.tv_top_title, ( position + 1 ) + "/" + albums.size() );
            if ( position >= albums.size() || position < 0 )
            {
                return;
            }
            setSelected( R.id.iv_like, albums.get( position ).isIs_like() );
            setText( R.id.tv_preview_like, albums.get( position ).getLike_num() );
        }
        else
        {
            if ( previewParam == null )
            {
                return;
            }
            // In plain-URL mode the like state lives on the form itself: getMode holds the like
            // count that onShareResult stores through setMode.
            setSelected( R.id.iv_like, previewParam.isLike() );
            setText( R.id.tv_preview_like, previewParam.getMode() );
            //自定义提示文本
            if ( urls != null )
            {
                setText( R.id.tv_top_title, ( position + 1 ) + "/" + urls.length );
            }
            else
            {
                MLog.e( "PicturePreviewWidget", "urls null ; isAlbum: " + isAlbumMode() );
            }
        }
    }

    /**
     * 判断是否从相册打开且带有相册数据
     */
    public final boolean isAlbumMode()
    {
        // Depends on fromSource and previewParam set by readParam; before readParam runs it
        // returns false.
        if ( "from_album".equals( fromSource ) )
        {
            if ( previewParam != null && previewParam.getAlbums() != null && !previewParam.getAlbums().isEmpty() )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * 点赞
     */
    @Override
    public void onShareResult( String likeNum, int position )
    {
        // The form keeps the latest like flag and count in every mode; only the per-album entry or
        // the result intent differ between modes.
        previewParam.setLiked( true );
        previewParam.setMode( likeNum );
        if ( isAlbumMode() )
        {
            // position is the index reported back through LikeView and is used as-is to address
            // the album list.
            albums.get( position ).setLike_num( likeNum );
            albums.get( position ).setIs_like( true );
        }
        else
        {
            if ( resultIntent == null )
            {
                resultIntent = new Intent();
            }
            resultIntent.putExtra( "ADAPTER_POSITION", previewParam.getIndex() );
            resultIntent.putExtra( "LIKE_NUM", previewParam.getMode() );
            resultIntent.putExtra( "IS_LIKE", previewParam.isLike() );
            // Result code 200, with the adapter position, like count and like flag, lets the
            // opening screen update the matching item.
            mActivity.setResult( 200, resultIntent );
        }
        AnsenTextView tvLike = findViewById( R.id.tv_preview_like );
        if ( tvLike != null )
        {
            tvLike.setSelected( true );
        }
        setText( R.id.tv_preview_like, likeNum );
        playLikeAnimation();
    }

    /**
     * 点赞动画
     */
    public final void playLikeAnimation()
    {
        com.app.svga.SVGAImageView mView = findViewById( R.id.svga_like );
        AnsenImageView iconLike = findViewById( R.id.iv_like );
        if ( mView == null )
        {
            return;
        }
        //去掉之前的点赞效果
        iconLike.setSelected( false );
        // The static heart stays hidden while the animation plays and comes back selected in
        // onFinished, so the two never show together.
        iconLike.setVisibility( View.INVISIBLE );
        mView.setCallback( new SvgaCallback()
        {
            @Override
            public void onFinished()
            {
                //显示点亮的心型
                iconLike.setVisibility( View.VISIBLE );
                iconLike.setSelected( true );
            }

            @Override
            public void onStep( int step, double frameIndex )
            {

            }

            @Override
            public void onRepeat()
            {

            }

            @Override
            public void onPause()
            {

            }
        } );

        // A single loop means onFinished runs once per like.
        mView.setLoops( 1 );
        mView.loadSourceAttribute( "svag_preview_like.svga" );
    }

    @Override
    public void onShareCancel()
    {
    }

    public NormalClickListener clickListener = new NormalClickListener()
    {
        @Override
        public void onNormalClick( View v )
        {
            int id = v.getId();
            switch ( id )
            {
                case R.id.rl_preview_like:
                    //点赞
                    presenter.likeAt( currentIndex );
                    break;
                case R.id.rl_accost:
                    //搭讪
                    presenter.requestRing();
                    break;
                case R.id.iv_top_back:
                    finish();
                    break;
            }
        }
    };

    public ImagePreviewAdapter.PreviewClickListener closeListener = new ImagePreviewAdapter.PreviewClickListener()
    {
        @Override
        public void onPreviewClick()
        {
            // A tap on a preview page closes the widget.
            finish();
        }
    };

    @Override
    public boolean onDown( MotionEvent e )
    {
        return false;
    }

    @Override
    public void onShowPress( MotionEvent e )
    {

    }

    @Override
    public boolean onSingleTapUp( MotionEvent e )
    {
        return false;
    }

    @Override
    public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
    {
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        return false;
    }

    @Override
    public void onLongPress( MotionEvent e )
    {

    }

    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
    {
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        // Cleared first (only takes effect on the last page) so a fling that is neither left nor
        // right leaves no stale left direction there.
        setMoveDirection( 0 );
        //向左滑动
        if ( x1 - x2 > 50 && Math.abs( velocityX ) > 0 )
        {
            setMoveDirection( MOVE_LEFT );
        }
        //向右滑动
        else if ( x2 - x1 > 50 && Math.abs( velocityX ) > 0 )
        {
            setMoveDirection( MOVE_RIGHT );
        }
        //向下滑动
        else if ( y2 - y1 > 50 && Math.abs( velocityX ) > 0 )
        {
            // Horizontal tests come first. A drag from (300,100) to (220,400) counts as a left
            // fling (x drops by 80 > 50) and does not close. A downward drop over 50 finishes only
            // when neither horizontal distance exceeds 50, and every branch also needs a non-zero
            // horizontal velocity.
            finish();
        }
        //向上滑动
        else if ( y2 - y1 < 50 && Math.abs( velocityX ) > 0 )
        {
        }
        // Returning false leaves the gesture to the pager.
        return false;
    }

    @Override
    public boolean onDragEvent( DragEvent event )
    {
        return super.onDragEvent( event );
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent e )
    {
        // GestureDetector.onTouchEvent returns what the listener callbacks return. All of them
        // return false here, so the widget watches every touch without taking it from the pager.
        return gestureDetector.onTouchEvent( e );
    }
}
