/*
 * Shows the photos of one local album in a four-column grid and keeps a shared selection list in
 * step with taps and broadcast messages. On view creation the first album from LocalPhotoManager
 * fills the adapter, and a listener registered with MessageDeliverHelper either swaps albums or
 * clears the selection; onDestroy removes it again. Each tap toggles the photo in selectedPath,
 * redraws that cell and reports the new state to the hosting activity, which must implement
 * PhotoSelectListener. The grid's top gap follows the header bar's height through a
 * DividerGridItemDecoration that is rebuilt on every animation frame.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.selfiecamera.PhotoGridPage.Listeners.PhotoSelectListener;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.selfiecamera.utils.DividerGridItemDecoration;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.tf.selfiecamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类:通过adapter将数据显示在fragment
 * <p>
 * 接受到相关消息会刷新{@link PhotoSelectAdapter#notifyDataSetChanged()}}
 */
public class PhotoSelectFragment extends Fragment {

    Album currAlbum;
    PhotoSelectAdapter photoSelectAdapter;
    /**
     * Photos the user has picked, in tap order, shared by the adapter and the message listener;
     * membership tests rely on Photo's equals.
     */
    List<Photo> selectedPath = new ArrayList<Photo>();
    DividerGridItemDecoration dividerGridItemDecoration;
    RecyclerView photoWall;
    int itemInterval;
    private View rootView;
    private MessageListener onMessageListener = new MessageListener() {

        @Override
        public boolean onMessage(MessageEvent event) {
            if (event.tag == MessageDeliverHelper.MessageTag.SELECTED_PIC_CLEAR) {
                // Copy before clearing so each formerly selected photo can still be redrawn; by
                // the time updateItem rebinds a row, contains is false and its mark is hidden.
                List<Photo> ss = new ArrayList<Photo>(selectedPath);
                selectedPath.clear();
                for (Photo temp : ss) {
                    photoSelectAdapter.updateItem(temp);
                }
            } else if (event.tag == MessageDeliverHelper.MessageTag.GALLERY_SELECTED) {
                // For this tag event.data must be an Album, or the cast throws.
                currAlbum = (Album) event.data;
                photoSelectAdapter.updateData(currAlbum.getChildPhotoList());
            }
            // Returns false for every tag.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_navigation, container, false);
        rootView = view;

        List<Album> albums = LocalPhotoManager.getInstance(getActivity()).getAlbum();

        List<Photo> photos = new ArrayList<Photo>();

        // With no albums, or a null first album, the grid starts empty and currAlbum stays null,
        // so updateData does nothing until a GALLERY_SELECTED message arrives.
        if (albums.size() != 0) {
            currAlbum = albums.get(0);
            if (currAlbum != null) {
                photos = currAlbum.getChildPhotoList();
            }
        }
        photoSelectAdapter = new PhotoSelectAdapter(photos);

        photoWall = view.findViewById(R.id.rc_edit_replace);
        photoWall.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photoWall.setAdapter(photoSelectAdapter);
        ((SimpleItemAnimator) photoWall.getItemAnimator()).setSupportsChangeAnimations(false);
        setRecyclerViewPadding();
        // Assigned after setRecyclerViewPadding, but still in time: that call only posts a
        // runnable, and the value is read when that runnable runs.
        itemInterval = getResources().getDimensionPixelSize(R.dimen.divider_width);
        MessageDeliverHelper.getInstance().addListener(onMessageListener);

        return view;

    }

    /**
     * Reloads the album list and swaps in the entry whose name matches the current one, so newly
     * added or removed photos appear; if no name matches, the old album's list is shown again.
     */
    public void updateData() {
        if (currAlbum != null) {
            List<Album> albums = LocalPhotoManager.getInstance(getActivity()).getAlbum();

            for (Album album : albums) {
                if (album.getName().equals(currAlbum.getName())) {
                    currAlbum = album;
                    break;
                }
            }
            photoSelectAdapter.updateData(currAlbum.getChildPhotoList());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreateView; without it the helper would keep calling into
        // this fragment after it is destroyed.
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
    }

    public void setRecyclerViewPadding() {
        // Posting waits until the grid has been laid out, so the header's getHeight is measured
        // rather than 0; the activity check skips the work once the fragment is detached.
        photoWall.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    View topBar = getActivity().findViewById(R.id.fl_header_container);
                    // Starting from the current decoration's top padding makes a later run
                    // continue from what is on screen; for example, with a 120 px visible header
                    // and a previous padding of 0, the gap grows 0 to 120 over 300 ms, and a
                    // hidden header shrinks it back to 0.
                    int startPadding = dividerGridItemDecoration == null ? 0 : dividerGridItemDecoration.getTopPadding();
                    int endPadding = topBar.getVisibility() == View.VISIBLE ? topBar.getHeight() : 0;
                    // 首次设置不做动画
                    if (dividerGridItemDecoration == null) {
                        // With a 0 ms duration the animator jumps straight to the end value, which
                        // creates the first decoration.
                        setPaddingWithAnimation(startPadding, endPadding, 0);
                    } else {
                        setPaddingWithAnimation(startPadding, endPadding, 300);
                    }
                }
            }
        });
    }

    final void setPaddingWithAnimation(int startPadding, int endPadding, int duration) {
        if (getActivity() != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startPadding, endPadding);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int padding = (int) animation.getAnimatedValue();
                    // The top padding is fixed when a decoration is built, so each frame replaces
                    // the old decoration with a new one; the field then holds the value the next
                    // call starts from.
                    if (dividerGridItemDecoration != null) {
                        photoWall.removeItemDecoration(dividerGridItemDecoration);
                    }
                    dividerGridItemDecoration = new DividerGridItemDecoration(getActivity(), 0, padding, 0, 0, itemInterval);
                    photoWall.addItemDecoration(dividerGridItemDecoration);
                }
            });
            valueAnimator.start();

        }
    }

    class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHodler> {

        List<Photo> photoList;
        PhotoSelectListener photoSelectListener;
        private RelativeLayout.LayoutParams layoutParams;

        public PhotoSelectAdapter(List photoList) {
            this.photoList = photoList;
            // The hosting activity is told of every (de)selection.
            photoSelectListener = (PhotoSelectListener) getActivity();
            // Cell height is a quarter of the screen width to match the four columns; for example,
            // a 1080 px wide screen gives 270 px rows.
            int width = CommonUtil.getDisplayMetrics(getActivity()).widthPixels / 4;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
        }

        public void updateData(List<Photo> b) {
            photoList = b;
            notifyDataSetChanged();
        }

        public void updateItem(Photo photo) {
            // A photo of another album is not in this list and has no row to redraw.
            int index = photoList.indexOf(photo);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }

        @Override
        public PhotoSelectHodler onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_photo_select_navigation, parent, false);
            view.setLayoutParams(layoutParams);

            return new PhotoSelectHodler(view);
        }

        @Override
        public void onBindViewHolder(PhotoSelectHodler holder, final int position) {

            final Photo info = photoList.get(position);
            Log.e("debug1", "photo preview: " + info.getPath());

            // The tag holds the Photo last bound to this ImageView, so the image is reloaded only
            // when a recycled cell shows a different photo, not when a selection change rebinds
            // the same one.
            Object tag = holder.photoWall.getTag();
            boolean needUpdate = tag==null?true:!tag.equals(info);
            if(needUpdate){
                ImageLoader.getInstance().displayImage("file://" + info.getPath(), holder.photoWall);
            }
            // INVISIBLE rather than GONE keeps the cell's layout unchanged when the mark toggles.
            if (selectedPath.contains(info)) {
                holder.selectMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectMark.setVisibility(View.INVISIBLE);
            }
            holder.photoWall.setTag(info);
            holder.photoWall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean contains = selectedPath.contains(info);
                    if (!contains) {
                        selectedPath.add(info);
                    } else {
                        selectedPath.remove(info);
                    }
                    // Uses the position captured at bind time; only this cell is rebound, and the
                    // activity gets true when the photo was just added and false when it was
                    // removed.
                    notifyItemChanged(position);
                    photoSelectListener.onPhotoSelected(info, !contains);

                }
            });

        }

        @Override
        public int getItemCount() {

            // Follows whichever list updateData last installed.
            return photoList.size();
        }

        /**
         * Inside the holder, photoWall is the cell's ImageView, not the fragment's RecyclerView of
         * the same name.
         */
        class PhotoSelectHodler extends RecyclerView.ViewHolder {
            ImageView photoWall;
            RelativeLayout selectMark;
            RelativeLayout rootView;

            public PhotoSelectHodler(View itemView) {
                super(itemView);
                photoWall = itemView.findViewById(R.id.iv_edit_photo);
                selectMark = itemView.findViewById(R.id.fl_select_flag);
                rootView = itemView.findViewById(R.id.rl_root_view);
            }
        }
    }

}
