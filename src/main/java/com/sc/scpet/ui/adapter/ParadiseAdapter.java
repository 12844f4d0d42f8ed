/*
 * Binds a list of PetBean items to item_own cards, each showing a name, an animated or still
 * image, a background chosen by bgType and a pay-type badge. Tapping a card stamps the item with
 * its position and bgType, then opens the pet detail screen for a result.
 */
package com.sc.scpet.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.commonutils.ImageLoader;
import com.common.commonutils.net.users.bean.PetBean;
import com.sc.scpet.R;
import com.sc.scpet.ui.activity.PetDetailActivity;

import java.util.List;

public class ParadiseAdapter extends RecyclerView.Adapter<ParadiseAdapter.ViewHolder> {
    private List<PetBean> pets;
    /**
     * Picks the background for every card: 0, 1 and 2 have their own images and any other value
     * uses ic_own_bg4. It is also copied onto the tapped bean as its topic position.
     */
    private int bgType;

    public ParadiseAdapter(List<PetBean> data,int bgType) {
        this.pets = data;
        this.bgType=bgType;
    }


    private void openPetDetail(int position, View itemView) {
        // The bean held in the list is changed in place before launch, so the detail screen gets
        // its position and bgType with it.
        PetBean bean = pets.get(position);
        bean.setTopicPos(bgType);
        bean.setPos(position);
        PetDetailActivity.launchForResult(bean,1);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PetBean bean = pets.get(position);
        holder.nameText.setText(bean.getPetname());
        // A non-empty gif URL wins; for example, an empty gif URL falls through to loading the
        // small still picture.
        if (!TextUtils.isEmpty(bean.getGifurl())) {
            ImageLoader.loadGifUrl(bean.getGifurl(), holder.petImage);
        } else {
            ImageLoader.loadUrl(bean.getSmallpicurl(), holder.petImage);
        }

        if(bgType==0){
            holder.bgImage.setImageResource(R.mipmap.ic_own_bg);
        }else if(bgType==1){
            holder.bgImage.setImageResource(R.mipmap.ic_own_bg2);
        }else if(bgType==2){
            holder.bgImage.setImageResource(R.mipmap.ic_own_bg3);
        }else {
            holder.bgImage.setImageResource(R.mipmap.ic_own_bg4);
        }

        // Pay types 0 and 1 clear the badge background; a value other than 0 to 3 leaves the
        // background the recycled holder already had.
        if (bean.getPaytype() == 0 || bean.getPaytype() == 1) {
            holder.typeText.setBackgroundResource(0);
        } else if (bean.getPaytype() == 2) {
            holder.typeText.setBackgroundResource(R.mipmap.ic_pettype_freetime);
        } else if (bean.getPaytype() == 3) {
            holder.typeText.setBackgroundResource(R.mipmap.ic_pettype_vip);
        }
        // The lambda captures the position at bind time, and openPetDetail uses it as the index
        // into pets.
        holder.itemView.setOnClickListener(view -> openPetDetail(position,view));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_own, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pets.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameText;
        public ImageView petImage;
        public ImageView bgImage;
        public TextView typeText;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            nameText = view.findViewById(R.id.tv_pet_name);
            petImage = view.findViewById(R.id.iv_pet);
            bgImage = view.findViewById(R.id.iv_bg);
            typeText = view.findViewById(R.id.tv_pet_type);
        }
    }
}
