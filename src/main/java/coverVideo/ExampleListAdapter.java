/*
 * Shows the presenter's example videos as a list of preview images with titles and sends taps back
 * to the presenter. The list is read directly from ExamplePresenter, so when the presenter
 * replaces its examples the adapter needs a refresh to show them.
 */
package coverVideo;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import android.view.View;

import c.m.covervideo.R;

import com.app.model.protocol.bean.VideoExample;

public class ExampleListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    public ExamplePresenter presenter;

    public ExampleListAdapter(ExamplePresenter p) {
        presenter = p;
    }


    @Override
    public int getItemCount() {
        return presenter.getExamples().size();
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        VideoExample example = presenter.getExample(position);

        holder.loadImageWithPlaceholder(R.id.iv_example, example.getPreview_image_url(), R.mipmap.icon_home_default);

        holder.setText(R.id.tv_example, example.getTitle());

        holder.setClickListenerDisableAccessibility(R.id.fl_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on, and the presenter relays it to
                // its view's showExample.
                presenter.onExampleClick(position);
            }
        });
    }

    @Override
    public int getDefaultLayout() {
        return R.layout.cmm_item_examples;
    }
}
