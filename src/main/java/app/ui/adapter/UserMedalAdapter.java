/*
 * Shows a user's medals in the reverse of the given order. Each medal appears as an animated SVGA
 * image when it has an SVGA URL and as a static icon otherwise. The holder finds one SVGAImageView
 * per row, and onBindViewHolder either loads the animation URL into it or passes the icon URL to
 * the shared ImagePresenter.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Medals;
import com.app.svga.SVGAImageView;
import com.bravatro.kiwi.R;

import java.util.Collections;
import java.util.List;

import app.base.ImagePresenter;

public class UserMedalAdapter extends RecyclerView.Adapter<UserMedalAdapter.MedalViewHolder> {

    private List<Medals> medals;
    private Context context;
    private ImagePresenter imageLoader;



    public UserMedalAdapter(Context context, List<Medals> medals) {
        this.context = context;
        this.medals = medals;
        // Reverses the caller's list in place, so the caller sees the reversed order too; for
        // medals A, B, C the first row shows C.
        Collections.reverse(medals);
        imageLoader = new ImagePresenter(R.mipmap.icon_default_avatar );
    }


    @Override
    public void onBindViewHolder(MedalViewHolder holder, int position) {
        Medals gift = medals.get(position);
        if (gift == null) {
            return;
        }
        // An empty or null SVGA URL falls back to the static icon.
        if (TextUtils.isEmpty(gift.getSvga_url())) {
            imageLoader.loadImageDefault(gift.getIcon_url(), holder.svgaView);
        } else {
            holder.svgaView.loadUrl(gift.getSvga_url());
        }


    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_medal_kiwi, null);
        return new MedalViewHolder(view);
    }


    public class MedalViewHolder extends RecyclerView.ViewHolder {

        private SVGAImageView svgaView;


        public MedalViewHolder(View itemView) {
            super(itemView);
            svgaView = (SVGAImageView) itemView.findViewById(R.id.iv_image);
        }
    }
}
