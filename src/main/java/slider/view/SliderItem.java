package slider.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.ImagePresenter;

import com.daimajia.slider.library.R;

import java.io.File;

/**
 * Base class of a slider page. A custom slider view extends this class and overrides `getView()`.
 */
public abstract class SliderItem {
    public Context context;

    public OnSliderClickListener onSliderClickListener;

    public ImagePresenter imageLoader;

    public File file;

    public int fallbackResId;

    public OnPreparedListener onPreparedListener;

    public String url;
    /**
     * Where a tap on the slide leads (the banner's link), apart from the image url.
     */
    public String redirectUrl;
    public String title;
    public int position;
    /*
    * 占位图资源id
    * 与 url 搭配使用
    * */
    public int placeholderResId = 0;
    public int errorResId = -1;

    public String description = "";

    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public SliderItem(Context context) {
        this.context = context;
        imageLoader = new ImagePresenter(-1);
    }

    /**
     * When you want to implement your own slider view , please call this method in your
     * getView method.
     * @param v the view returned from your `getView` method
     * @param targetImageView which imageview to show the picture
     */
    public void display(final View v, ImageView targetImageView){
        final SliderItem slider = this;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null)
                    onSliderClickListener.onSliderClick(slider);
            }
        });
        if(targetImageView == null)
            return;

        if(onPreparedListener != null)
            onPreparedListener.onPrepared(this);

        if(v.findViewById(R.id.loading_bar) != null)
            v.findViewById(R.id.loading_bar).setVisibility(View.INVISIBLE);

        //if there have a url , use it as you want
        if(url != null) {
            if (placeholderResId > 0) {
                imageLoader.loadImageSizedWithCallback(url, targetImageView, placeholderResId, null);
            } else if (errorResId != -1) {
                imageLoader.loadImageWithPlaceholder(url, targetImageView, errorResId);
            } else {
                imageLoader.loadImageDefault(url, targetImageView);
            }
        }//otherwise fall back to the resource image, if one is set
        else
            if(fallbackResId != 0){
                targetImageView.setImageResource(fallbackResId);
            }
        targetImageView.setScaleType(scaleType);
    }


    public abstract View getView();

    public SliderItem setUrl(String str){
        if(file != null || fallbackResId != 0) {
            throw new IllegalStateException("Call multi image function," +
                "you only have permission to call it once");
        }
        url = str;
        return this;
    }

    /**
     * set a click listener for this slider view
     */
    public SliderItem setOnSliderClickListener(OnSliderClickListener l){
        onSliderClickListener = l;
        return this;
    }

    public Context getContext(){
        return context;
    }

    /**
     * set the title of this slider view
     */
    public void setTitle(String title){
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Scale type of the image.
     */
    public SliderItem setScaleType(ImageView.ScaleType scaleType){
        this.scaleType = scaleType;
        return this;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public int getPosition(){
        return position;
    }

    public void setOnPreparedListener(OnPreparedListener l){
        onPreparedListener = l;
    }

    public String getTitle() {
        return title;
    }

    public SliderItem withBundle(Bundle b){
        return this;
    }

    public interface OnPreparedListener {
        void onPrepared(SliderItem sliderItem);
    }

    public interface OnSliderClickListener {
        void onSliderClick(SliderItem sliderItem);
    }



    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
