/*
 * Shows a full-width bottom sheet listing ItemStyle rows in a RecyclerView and reports taps to an
 * OnItemSelectListener. The constructor anchors the window at the bottom, wires the beauty row to
 * clickListener and attaches a CategoryAdapter. The adapter reads the shared categories list and
 * mode each time it binds a row. Tapping an enabled row dismisses the sheet before the listener is
 * told; a disabled row only notifies the listener and leaves the sheet open.
 */
package com.app.dialog;

import app.ui.style.ItemStyle;
import app.base.ImagePresenter;
import app.base.PluginUpdatePresenter;
import listener.NormalClickListener;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.User;
import com.app.util.DividerItemDecoration;

import java.util.List;

public class ConversationSelectCategoryDialog extends BaseDialog {

    public RecyclerView recyclerView;
    public View beautyView;
    public OnItemSelectListener itemSelectListener;
    /**
     * Only zero versus non-zero matters, and it is read on every bind, so set it before rows are
     * shown.
     */
    public int mode = 0;
    public List<ItemStyle> categories;
    public PluginUpdatePresenter beautyHandler;
    /**
     * Read only once, when the constructor adds the divider decoration, so changing it after
     * construction does not recolor the dividers. Field initializers run before the constructor
     * body, so this default is already in place then.
     */
    public int dividerColor = R.color.dialog_select_category_item_split;

    /**
     * Creates the presenter on the first call and returns that same instance afterwards.
     * clickListener reads the beautyHandler field directly rather than calling this method.
     */
    @Override
    public PluginUpdatePresenter getHelper() {
        if (beautyHandler == null) {
            beautyHandler = new PluginUpdatePresenter();
        }
        return beautyHandler;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public ConversationSelectCategoryDialog(Context context, List<ItemStyle> categories) {
        this(context, categories, 0, null);
    }

    public ConversationSelectCategoryDialog(Context context, List<ItemStyle> categories, int mode, User user) {
        super(context, R.style.bottom_dialog);
        new ImagePresenter(-1);
        setContentView(R.layout.dialog_conversation_select_category);
        // Bottom gravity, MATCH_PARENT width and WRAP_CONTENT height make the dialog a full-width
        // sheet as tall as its content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.categories = categories;
        this.mode = mode;
        beautyView = findViewById(R.id.rl_goto_beauty);
        // clickListener is a field initializer, which has already run here because initializers
        // execute right after the super constructor call.
        beautyView.setOnClickListener(clickListener);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CategoryAdapter categoryAdapter = new CategoryAdapter(context);
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                1, dividerColor));
    }

    public NormalClickListener clickListener = new NormalClickListener() {

        @Override
        public void onNormalClick(View v) {
            // The beauty row asks the presenter to check for a plugin update and keeps the sheet
            // open; any other view routed here closes it.
            if (R.id.rl_goto_beauty == v.getId()) {
                beautyHandler.checkPluginUpdate();
            } else {
                dismiss();
            }
        }
    };

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        public Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewTYpe) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category,
                    parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder categoryViewHolder, final int position) {
            // position indexes categories directly, so the list must still hold that index when
            // the row is bound and when it is clicked.
            ItemStyle category = categories.get(position);
            categoryViewHolder.getTitleView().setText(category.getText());
            if (TextUtils.isEmpty(category.getSubtitle())) {
                categoryViewHolder.getTipView().setVisibility(View.GONE);
            } else {
                categoryViewHolder.getTipView().setText(category.getSubtitle());
                categoryViewHolder.getTipView().setVisibility(View.VISIBLE);
            }

            // Non-default mode uses a dark item style
            if (mode != 0) {
                categoryViewHolder.getContainer().setBackgroundColor(Color.parseColor("#20222C"));
                categoryViewHolder.getTitleView().setTextColor(Color.parseColor(
                        "#ffc8cdde"));
            }

            // -1 means no custom color. A row whose text equals the cancel string and has
            // textColor -1 gets R.color.other_color. Any row with another textColor uses it, which
            // also overrides the dark-mode title color set above.
            if (category.getText().equals(context.getString(R.string.cancel))) {
                if (category.getTextColor() != -1) {
                    categoryViewHolder.getTitleView().setTextColor(category.getTextColor());
                } else {
                    categoryViewHolder.getTitleView().setTextColor(context.getResources().getColor(R.color.other_color));
                }
            } else if(category.getTextColor() != -1){
                categoryViewHolder.getTitleView().setTextColor(category.getTextColor());
            }

            // A getTextSize value other than -1 is passed as an image resource id and makes the
            // icon visible; with -1 the icon view is left as it is.
            if (category.getTextSize() != -1) {
                categoryViewHolder.getIconView().setVisibility(View.VISIBLE);
                categoryViewHolder.getIconView()
                        .setImageResource(category.getTextSize());
            }
            categoryViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A disabled row skips dismiss but still reaches itemSelectListener, so
                    // callers can react without closing the sheet.
                    if (categories.get(position).isEnabled()) {
                        dismiss();
                    }
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position, categories.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView tipView;

            public ImageView iconView;

            public View container;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_name);
                tipView = itemView.findViewById(R.id.tv_tip);
                iconView = itemView.findViewById(R.id.iv_image);
                container = itemView.findViewById(R.id.category_main_container);
            }

            public TextView getTitleView() {
                return titleView;
            }

            public TextView getTipView() {
                return tipView;
            }

            public ImageView getIconView() {
                return iconView;
            }

            public View getContainer() {
                return container;
            }
        }
    }

    /**
     * Called with the tapped row's position and its ItemStyle, whether or not the row is enabled.
     */
    public interface OnItemSelectListener {
        public void onItemSelected(int position, ItemStyle style);
    }
}
