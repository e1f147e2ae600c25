/*
 * Shows an avatar image together with a frame image inflated from a layout. initAttributes reads
 * size, corner radius and shape from XML attributes, then sizes and rounds the avatar. The setters
 * load the avatar image and store frame info. loadTagImage picks the square or round frame URL for
 * the shape and shows it as an SVGA animation or a static image, hiding the frame when there is no
 * URL. The frame is also loaded on attach, and its animation is stopped on detach.
 */
package com.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braletia.shape.AnsenImageView;
import com.app.base.R;
import com.app.model.protocol.bean.AvatarFrameInfo;
import com.app.svga.SVGAImageView;

import app.base.ImagePresenter;

public class FrameAvatarView extends FrameLayout {

    public AnsenImageView avatarImage;
    public SVGAImageView frameView;
    /**
     * Frame data read by loadTagImage; while it is null the frame URL stays empty and the frame is
     * hidden.
     */
    public AvatarFrameInfo frameInfo;

    public ImagePresenter imageLoader;

    /**
     * 1-正方形 2-圆形
     */
    public int avatarType = 1;

    public FrameAvatarView(@NonNull Context context) {
        this(context, null);
    }

    public FrameAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        imageLoader = new ImagePresenter(-1);
        // Unset dimensions default to 0, which gives the avatar a size of 0 px.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FrameAvatar);
        float width = array.getDimension(R.styleable.FrameAvatar_avatar_width, 0f);
        float height = array.getDimension(R.styleable.FrameAvatar_avatar_height, 0f);
        float corners = array.getDimension(R.styleable.FrameAvatar_avatar_corners, 0f);
        avatarType = array.getInteger(R.styleable.FrameAvatar_avatar_type, 1);
        // Recycled before inflation because all needed values have already been copied out.
        array.recycle();

        // With attachToRoot true, the returned view is this layout itself, so the lookups search
        // its newly added children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_frame_avatar_view, this, true);
        avatarImage = view.findViewById(R.id.image_avatar);
        frameView = view.findViewById(R.id.iv_frame_bg);
        // The cast requires the avatar's parent in the inflated layout to be a FrameLayout.
        LayoutParams params = (LayoutParams) avatarImage.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        avatarImage.setLayoutParams(params);
        // Round avatars get a radius equal to the full width rather than half, e.g. width 80 gives
        // radius 80.
        if (avatarType == 2) {
            avatarImage.setRadius(width);
            avatarImage.invalidate();
        } else {
            // Square avatars keep the default corners unless a nonzero corner attribute was given.
            if (corners != 0f) {
                avatarImage.setRadius(corners);
                avatarImage.invalidate();
            }
        }
    }


    public final void loadTagImage() {
        String url = "";
        if (null != frameInfo) {
            url = frameInfo.getSquare_tag_url();
            // Shape 2 takes the round URL; any other value keeps the square one.
            if (avatarType == 2) {
                url = frameInfo.getRound_tag_url();
            }
        }
        if (TextUtils.isEmpty(url)) {
            // INVISIBLE keeps the frame's space in the layout, so the avatar does not shift.
            frameView.setVisibility(View.INVISIBLE);
        } else {
            frameView.setVisibility(View.VISIBLE);
            // URLs containing .svga play as animations; every other non-empty URL goes through the
            // image loader as a static image.
            if (isSvgaUrl(url)) {
                frameView.loadUrl(url);
            } else {
                imageLoader.loadImageDefault(url, frameView);
            }
        }
    }

    public void setAvatarWithFrameUrl(String avatarUrl, int placeholderId, String frameUrl, boolean showFrameLocation) {
        // Wraps the single frame URL in a new AvatarFrameInfo and otherwise behaves like
        // setAvatarFrameInfo.
        setAvatarFrameInfo(avatarUrl, placeholderId, new AvatarFrameInfo(frameUrl), showFrameLocation);
    }

    public void setAvatarFrameInfo(String avatarUrl, int placeholderId, AvatarFrameInfo info, boolean showFrameLocation) {
        imageLoader.loadImageWithPlaceholder(avatarUrl, avatarImage, placeholderId);
        frameInfo = info;
        // When showFrameLocation is true the frame is not loaded here, and the stored info appears
        // only at a later loadTagImage call, such as the one made on attach.
        if (!showFrameLocation) {
            loadTagImage();
        }
    }

    public void setAvatarWithPlaceholder(String avatarUrl, int placeholderId, AvatarFrameInfo info) {
        setAvatarFrameInfo(avatarUrl, placeholderId, info, true);
    }

    public void setAvatarInfo(String avatarUrl, AvatarFrameInfo info) {
        // Uses placeholder -1 and defers the frame to the next loadTagImage call.
        setAvatarFrameInfo(avatarUrl, -1, info, true);
    }

    public void setAvatarFrameUrl(String avatarUrl, String frameUrl) {
        setAvatarFrameUrlWithSize(avatarUrl, -1, frameUrl);
    }

    public void setAvatarFrameUrlWithSize(String avatarUrl, int placeholderId, String frameUrl) {
        setAvatarFrameInfo(avatarUrl, placeholderId, new AvatarFrameInfo(frameUrl), true);
    }

    public final boolean isSvgaUrl(String url) {
        // A plain substring test, so a URL with .svga anywhere, even in a query, counts as SVGA.
        return !TextUtils.isEmpty(url) && url.contains(".svga");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads the frame for whatever info is stored at attach time, which covers setters that
        // deferred it.
        loadTagImage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != frameView) {
            // Stops any frame animation once the view leaves the window.
            frameView.stopAnimation(true);
        }
    }
}
