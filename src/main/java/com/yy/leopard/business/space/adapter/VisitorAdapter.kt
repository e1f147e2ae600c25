/*
 * Shows visitor entries in four row layouts picked by item type: 0 for ordinary visitors, 1 for a
 * header, 2 for recommended users and 3 for an empty state that convert leaves unbound. Ordinary
 * rows show profile text, avatar, an unread red dot, access time and, when available, a distance.
 * Tapping an ordinary row marks the visitor read, hides the dot and passes the tap on with a
 * position adjusted for header rows. Recommended rows add a colored label parsed from the
 * visitor's reLabel string.
 */
package com.yy.leopard.business.space.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.youyuan.engine.core.adapter.BaseMultiItemQuickAdapter
import com.youyuan.engine.core.adapter.BaseViewHolder
import com.yy.leopard.R
import com.yy.leopard.bizutils.UIUtils
import com.yy.leopard.business.data.SystemUserLocProvider
import com.yy.leopard.entities.Visitor
import com.yy.util.util.DateTimeUtils
import imageloader.ImageLoader

class VisitorAdapter : BaseMultiItemQuickAdapter<Visitor, BaseViewHolder> {
    /**
     * These are parallel palettes: label id n selects entry n - 1 from both lists, so the two
     * lists must stay the same length.
     */
    val labelTextColor: List<String> = listOf("#865EEC","#D651BE","#FF9C31","#1DB8F1","#F7736E","#F5568A")
    val labelBgColor: List<String> = listOf("#EDE7FC","#fbedf8","#FFF1E2","#DDF4FD","#FEEAE9","#FEE6EE")
    constructor(data: ArrayList<Visitor>?) : super(data) {
        addItemType(0, R.layout.item_visitor)
        addItemType(1,R.layout.item_visitor_head)
        addItemType(2,R.layout.item_visitor_recommend)
        addItemType(3, R.layout.item_visitor_empty)
    }

    private fun convertHead(holder: BaseViewHolder, item: Visitor) {
        // The header row uses the signature field as its title text.
        holder.setText(R.id.tv_head_title,item.signature)
    }

    private fun convertNormal(holder: BaseViewHolder, item: Visitor) {
        // Sex 0 shows the boy icon and any other value shows the girl icon; age gets a 岁 suffix.
        holder.setText(R.id.tv_user_name, item!!.nickname)
                .setText(R.id.tv_user_desc, item!!.age.toString() + "岁")
                .setImageResource(R.id.iv_sex, if (item!!.sex == 0) R.mipmap.iv_square_list_sex_boy else R.mipmap.iv_square_list_sex_girl)

        if(TextUtils.isEmpty(item.signature)) {
            holder.setVisible(R.id.tv_signature, false)
        } else {
            holder.setVisible(R.id.tv_signature, true)
            holder.setText(R.id.tv_signature, item.signature)
        }

        val tvTime = holder.getView<View>(R.id.tv_user_desc)
        val layoutParams = tvTime.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            // 判断是否要显示签名
            if(TextUtils.isEmpty(item.signature)) {
                // Without a signature the desc line sits lower (11dp above, 3dp below); with one
                // it sits higher (3dp above, 11dp below) to make room for the signature.
                layoutParams.topMargin = UIUtils.dpToPx(11)
                layoutParams.bottomMargin = UIUtils.dpToPx(3)
            } else {
                layoutParams.topMargin = UIUtils.dpToPx(3)
                layoutParams.bottomMargin = UIUtils.dpToPx(11)
            }
        }
        // Assigning the params back is what makes the margin change take effect.
        tvTime.layoutParams = layoutParams

        // 判断是不是已读
        holder.setVisible(R.id.view_red_dot,if(item?.readStatus == 0) true else false)

        // 头像
        ImageLoader.getInstance().loadIconImage(mContext, item?.getUserIconUrl(), holder.getView(R.id.iv_user_icon) as ImageView, 0, 0)

        // 跳转
        holder.itemView.setOnClickListener {
            // If no item click listener is registered, a tap does nothing and the visitor is not
            // marked read.
            if (onItemClickListener != null) {
                // Setting this on the item keeps the red dot hidden when the row is bound again.
                item!!.readStatus = 1;
                onViewOnclick(holder,it)
            }
        }

        // 访问时间
        holder.setText(R.id.tv_access_time,DateTimeUtils.getShowTime(item?.accessTime.toString()))

        // 展示距离
        if(SystemUserLocProvider.getInstance().isShowDistance("" + item!!.getUserId())) {
            // Distance shows only when the provider allows it for this user id and returns a
            // non-empty value; in every other case the layout is hidden.
            var distance = SystemUserLocProvider.getInstance().getUserDistance(""+item?.userId)
            if(TextUtils.isEmpty(distance)) {
                holder.setVisible(R.id.layout_user_visitor_distance, false)
            }else {
                holder.setVisible(R.id.layout_user_visitor_distance, true)
                holder.setText(R.id.tv_visitor_distance, distance)
            }
        }else {
            holder.setVisible(R.id.layout_user_visitor_distance, false)
        }

        // The visit-count text is hidden on every ordinary row.
        holder.setVisible(R.id.tv_visitor_times, false)
    }

    private fun convertRecommend(holder: BaseViewHolder, item: Visitor) {
        holder.setText(R.id.tv_user_name, item!!.nickname)
            .setText(R.id.tv_user_desc, item!!.age.toString() + "岁")
            .setImageResource(R.id.iv_sex, if (item!!.sex == 0) R.mipmap.iv_square_list_sex_boy else R.mipmap.iv_square_list_sex_girl)

        if(TextUtils.isEmpty(item.signature)) {
            holder.setVisible(R.id.tv_signature, false)
        } else {
            holder.setVisible(R.id.tv_signature, true)
            holder.setText(R.id.tv_signature, item.signature)
        }

        // 头像
        ImageLoader.getInstance().loadIconImage(mContext, item?.getUserIconUrl(), holder.getView(R.id.iv_user_icon) as ImageView, 0, 0)

        // 展示推断标签
        val reLabel = item.reLabel;
        // reLabel is read as "id|text"; e.g. "3|text" shows text in #FF9C31 on #FFF1E2. With fewer
        // than two parts the label is hidden.
        var labels: List<String> = reLabel.split("|");
        if(labels.size >= 2) {
            holder?.setVisible(R.id.tv_label,true);
            holder?.setText(R.id.tv_label, labels[1])
            //设置标签颜色
            setLabelStyle(holder, labels[0].toIntOrNull())
        }else {
            holder?.setVisible(R.id.tv_label, false);
        }
    }

    private fun onViewOnclick(holder: BaseViewHolder, v: View) {
        holder.setVisible(R.id.view_red_dot, false)
        // Subtracting headerLayoutCount turns the adapter position into an index into the data
        // list.
        setOnItemClick(v, holder.getLayoutPosition() - headerLayoutCount)
    }

    private fun setLabelStyle(holder:BaseViewHolder?,labelId:Int?) {
        // A missing or non-numeric id, or one above the palette size of 6, falls back to the first
        // color pair.
        if ((labelId == null) || (labelId!! > labelTextColor.size)) {
            holder?.setTextColor(R.id.tv_label, Color.parseColor(labelTextColor[0]))
            val bg = GradientDrawable()
            bg.setColor(Color.parseColor(labelBgColor[0]))
            bg.cornerRadius = UIUtils.dpToPx(4).toFloat() //设置圆角
            (holder?.getView(R.id.tv_label) as TextView).background = bg
        } else {
            holder?.setTextColor(R.id.tv_label, Color.parseColor(labelTextColor[labelId!! - 1]))
            val bg = GradientDrawable()
            bg.setColor(Color.parseColor(labelBgColor[labelId!! - 1]))
            bg.cornerRadius = UIUtils.dpToPx(4).toFloat() //设置圆角
            (holder?.getView(R.id.tv_label) as TextView).background = bg
        }
    }

    override fun convert(helper: BaseViewHolder?, item: Visitor?) {
        // Types without a branch, including the empty row type 3, get no binding beyond their
        // layout.
        when(item!!.itemType){
            0 -> convertNormal(helper!!, item)
            1 -> convertHead(helper!!, item)
            2 -> convertRecommend(helper!!, item)
            else -> {
            }
        }

    }
}
