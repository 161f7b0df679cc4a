/*
 * Lists the device's photo albums one per row and broadcasts whichever album the user taps.
 * onCreateView builds the RecyclerView with an adapter over the album list from LocalPhotoManager.
 * Each row shows the album's cover image, name and photo count. A tap sends a GALLERY_SELECTED
 * message carrying that Album through MessageDeliverHelper. updateData re-reads the albums and
 * redraws, so it needs onCreateView to have created the adapter first.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

public class GallerySelectFragment extends Fragment {
    GalleryPickerAdapter galleryPickerAdapter;

    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_select, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.rc_photo_gallery);
        // A span count of 1 makes the grid a single column, so each album takes a full row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        galleryPickerAdapter = new GalleryPickerAdapter(LocalPhotoManager.getInstance(getActivity()).getAlbum());
        recyclerView.setAdapter(galleryPickerAdapter);
        return rootView;
    }

    class GalleryPickerAdapter extends RecyclerView.Adapter<GalleryPickerAdapter.GalleryPickerHodler>{
        List<Album> albumList = new ArrayList<>();

        /**
         * The raw List passed in replaces the empty list the field starts with, so the adapter
         * holds the caller's list itself.
         */
        public GalleryPickerAdapter(List list) {
            albumList = list;
        }

        public void updateData(List<Album> albumList){
            this.albumList = albumList;
            // With no diff of old and new data, every visible row is rebound.
            notifyDataSetChanged();
        }
        @Override
        public GalleryPickerHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_photo_gallery, parent, false);
            return new GalleryPickerHodler(v);
        }

        @Override
        public void onBindViewHolder(GalleryPickerHodler holder, int position) {
            final Album album = albumList.get(position);
            ImageLoader.getInstance().displayImage("file://"+album.getCoverPath(), holder.picWall);
            holder.nameWall.setText(album.getName());
            // Appending an empty string makes the count a String, so setText shows the number; an
            // int argument would be read as a string resource id.
            holder.numberWall.setText(album.getPhotoNumber()+"");
            holder.itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album is captured when the row is bound, so a recycled row reports
                    // whatever it was last bound to. The activity's listener then closes the
                    // picker and shows the album name on the folder button.
                    MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageTag.GALLERY_SELECTED,album));
                }
            });
        }

        @Override
        public int getItemCount() {
            return albumList.size();
        }

        class GalleryPickerHodler extends RecyclerView.ViewHolder{
            ImageView picWall;
            TextView nameWall,numberWall;
            RelativeLayout itemRootView;
            public GalleryPickerHodler(View itemView) {
                super(itemView);
                picWall = itemView.findViewById(R.id.iv_pic);
                nameWall = itemView.findViewById(R.id.tv_name);
                numberWall = itemView.findViewById(R.id.tv_numter);
                itemRootView = itemView.findViewById(R.id.rl_item);
            }
        }
    }

    /**
     * The activity calls this on UPDATE_PHOTO_SET, on the UI thread, after the view has been
     * created.
     */
    public void updateData(){
        galleryPickerAdapter.updateData(LocalPhotoManager.getInstance(getActivity()).getAlbum());

    }
}
