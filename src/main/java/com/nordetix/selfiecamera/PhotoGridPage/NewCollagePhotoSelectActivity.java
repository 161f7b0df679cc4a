/*
 * Lets the user pick photos for a collage, choose a template from a horizontal strip of live
 * previews, and go on to the adjust screen. PhotoSelectFragment reports each pick through
 * onPhotoSelected. That method updates photoBMPMap, rebuilds collageImageList and passes the photo
 * count to TemplateDataManager, whose specified template list feeds TemplateAdapter.
 * GallerySelectFragment is an album picker laid over the screen and toggled by the folder button;
 * album choices and photo-set refreshes arrive through a MessageDeliverHelper listener registered
 * in onCreate and removed in onDestroy. Next renders the chosen template on a worker thread into
 * BitmapHolder, then starts NewCollageSetUpActivity.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.selfiecamera.GalleryFirstClickStore;
import com.nordetix.selfiecamera.PhotoGridPage.Listeners.PhotoSelectListener;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.selfiecamera.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.CustomView.CollageCombineView;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;
import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.RCImageUtils;
import com.nordetix.selfiecamera.StoreFirstOpenStore;
import com.nordetix.selfiecamera.activity.BaseActivity;
import com.nordetix.selfiecamera.activity.ImagePostProductionActivity;
import com.nordetix.selfiecamera.ads.AdCloseListener;
import com.nordetix.selfiecamera.ads.AdDialog;
import com.nordetix.selfiecamera.analytics.EventTracker;
import com.nordetix.selfiecamera.bean.BitmapHolder;
import com.nordetix.selfiecamera.utils.ActivityRegisterHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper;
import com.nordetix.selfiecamera.utils.MessageDeliverHelper.MessageTag;
import com.nordetix.selfiecamera.utils.MessageEvent;
import com.nordetix.selfiecamera.utils.MessageListener;
import com.nordetix.tf.selfiecamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NewCollagePhotoSelectActivity extends BaseActivity implements View.OnClickListener,PhotoSelectListener{

    /**
     * Intent extra read in onCreate; when it is true, the header area stays hidden until a second
     * photo is picked.
     */
    public static final String OPEN_FROM_GALLERY = "open_from_gallery";
    TextView buttonGallerySelet;
    /**
     * Both fragments are added once in initView and then shown or hidden, never replaced.
     */
    PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment();
    GallerySelectFragment gallerySelectFragment = new GallerySelectFragment();
    List<CollageImage> collageImageList = new ArrayList<>();
    /**
     * Keyed by file path, so picking the same path twice keeps one bitmap. Kept in the order the
     * photos were picked, which is the photo order in the collage list.
     */
    HashMap<String,Bitmap> photoBMPMap = new LinkedHashMap<>();
    TemplateDataManager templateDataManager;
    TemplateAdapter templateAdapter;
    int defaultFrameBorderWidth;
    /**
     * Overwritten in onCreate from the intent, where a missing extra gives false.
     */
    boolean isComeFromGallery =true;
    /**
     * Stops onStart from opening a second ad dialog while one is up; onCloseListener clears it.
     */
    boolean isShowingAD = false;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);

        // Must be read before initView, which uses it to hide the header.
        isComeFromGallery = getIntent().getBooleanExtra(OPEN_FROM_GALLERY,false);
        initView();

        templateDataManager = TemplateDataManager.getInstance();
        //因为这一页的数据是动态的因此直接设置它是属于哪一个页码的
        templateDataManager.setSpecifiedTemplatesReference(-1);
        defaultFrameBorderWidth = getResources().getDimensionPixelSize(R.dimen.new_collage_frame_borer_default_width);

        MessageDeliverHelper.getInstance().addListener(onMessageListener);
        ActivityRegisterHelper.getInstance().addActivity(this);
        // Next starts disabled and is enabled only while at least one photo is selected.
        setNextButtonEnable(false);
        AdManager.getInstance().loadAds(new int[]{8});
    }

    @Override
    public void onPhotoSelected(Photo photo,boolean selected) {
        String path = photo.getPath();
        hideGallerySeletionIfShow();
        if (selected) {
            photoBMPMap.put(path, loadBitmap(photo));
        } else {
            photoBMPMap.remove(path);
        }
        collageImageList = createCollageImageList(photoBMPMap);
        templateDataManager.setSpecifiedTemplatesReference(collageImageList.size());

        // In gallery mode the header shows when the count reaches two and hides when it drops to
        // one. Counts of zero or three and above leave it as it is, and the hint toast appears
        // only on the first-ever single pick.
        if (isComeFromGallery) {
            if (collageImageList.size() == 2) {
                EventTracker.trackSecondPhotoSelected();
                setHeaderAreaVisibel(true);
            }
            if (collageImageList.size() == 1) {
                setHeaderAreaVisibel(false);
                if (GalleryFirstClickStore.isGalleryFirstClick()) {
                    Toast.makeText(this, R.string.str_select_photo_hint, Toast.LENGTH_SHORT).show();
                    GalleryFirstClickStore.setGalleryFirstClick(false);
                }
            }
        }

        setTemplateAreaVisibel(!collageImageList.isEmpty());
        setNextButtonEnable(!collageImageList.isEmpty());
        //强制設定選中第一個
        templateAdapter.setCurrSelectedIndex(0);
        templateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_folder_select:
                EventTracker.trackFolderSelect();
                // The button's selected state records whether the picker is showing: selected
                // hides it with the exit animation, otherwise it shows with the enter animation,
                // and the state is then flipped.
                if (v.isSelected()){
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.anim_gallery_picker_hide).hide(gallerySelectFragment).commit();
                }else {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_gallery_picker_show,0).show(gallerySelectFragment).commit();
                }
                v.setSelected(!v.isSelected());
                break;
            case R.id.iv_delete:
                // The delete icon goes through the same step-by-step back handling.
                onBackPressed();
                break;
            case R.id.ib_next:
                if(isComeFromGallery){
                    EventTracker.trackNextFromGallery();
                }else{
                    EventTracker.trackNextFromPhotos();
                }
                templateAdapter.borrowViewBody();
                // The runnable runs on the UI thread once BitmapHolder is filled; it starts the
                // adjust screen through ActivityRegisterHelper and closes the waiting dialog.
                genCollageImage(new Runnable() {
                    @Override
                    public void run() {
                        ActivityRegisterHelper.getInstance().startActivity(new Intent(NewCollagePhotoSelectActivity.this, NewCollageSetUpActivity.class), IActivityEntity.NEW_COLLAGE_ADJUST_ACTIVITY_ENTITY);
                        dismissWaitingDialog();
                    }
                });
                // The dialog is shown after the background render has been queued; the runnable
                // dismisses it once the adjust screen starts.
                showWaitingDialog();
                break;
        }
    }
    private void genCollageImage(final Runnable runnable) {//在模板选择界面收集图片数据，进入调节界面
        // Loads the temporary collage view with the same photos, the template at the selected
        // strip index and the border width used by the previews, so the saved image matches the
        // chosen preview.
        final CollageCombineView collageCombineView = findViewById(R.id.cc_collage_tmpview);
        int currSelectedIndex = templateAdapter.getCurrSelectedIndex();
        CollageViewDataSet collageViewDataSet = templateDataManager.getSpecifiedTemplatesReference().get(currSelectedIndex);
        collageCombineView.getViewController().setCollageImageList(collageImageList);
        collageCombineView.getViewController().setCollageViewDataSet(collageViewDataSet);
        collageCombineView.getViewController().setScale(defaultFrameBorderWidth);
        // post queues the render on the UI thread after the work already pending, and the render
        // itself then moves to a worker thread so decoding does not block the UI.
        collageCombineView.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        Bitmap collageBitmap;
                        // A single photo picked from the gallery is decoded straight from its
                        // file, sampled against 1080 by 1080 bounds, and skips the template
                        // render. Every other case takes the composed image from the view.
                        if (isComeFromGallery && collageImageList.size() == 1) {
                            collageBitmap = RCImageUtils.decodeSampledBitmapFromFile(collageImageList.get(0).getImagePath(), 1080, 1080);
                        } else {
                            collageBitmap = collageCombineView.getViewController().getSavePhoto();
                        }
                        BitmapHolder.setBitmapWithType(null,2);
                        // The same bitmap object is stored as both the main and the backup bitmap.
                        BitmapHolder.setBitmap(collageBitmap);
                        BitmapHolder.setBackupBitmap(collageBitmap);
                        // Handed back to the UI thread because the runnable touches views and
                        // starts an activity.
                        runOnUiThread(runnable);
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the dialog for ad location 3 only when none is showing and that ad has loaded. It
        // also clears the store's first-open flag.
        if (!isShowingAD && isLoadedAD(3)) {
            isShowingAD = true;
            new AdDialog(this).setLocation(3).setListener(onCloseListener).show();
            StoreFirstOpenStore.setStoreFirstOpen(false);
        }
        try {
            // The ad for slot 8 goes into the bottom bar and is hidden again in onStop. A
            // NotRegistedException is only logged, so the screen still works without it.
            AdManager.getInstance().showAd(8, findViewById(R.id.ll_bottom));
        } catch (NotRegistedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().hideAd(8);
    }

    /**
     * Turns NotRegistedException into false, so callers treat an unregistered manager as "not
     * loaded".
     */
    public boolean isLoadedAD(int locationNumber) {
        try {
            return AdManager.getInstance().isAdLoaded(locationNumber);
        } catch (NotRegistedException e) {
            return false;
        }
    }
    /**
     * Clearing isShowingAD lets a later onStart show the dialog again.
     */
    private AdCloseListener onCloseListener = new AdCloseListener() {
        @Override
        public void onClose() {
            onResume();
            isShowingAD = false;
        }
    };

    /**
     * A LinkedHashMap iterates in insertion order, so the collage images come out in the order
     * they were picked. A new list is built on every call.
     */
    private List<CollageImage> createCollageImageList(HashMap<String ,Bitmap> bitmaps) {
        List<CollageImage> collageImageList = new ArrayList<>();
        for (String path : bitmaps.keySet()) {
            collageImageList.add(new CollageImage(path, bitmaps.get(path)));
        }
        return collageImageList;
    }


    /**
     * Decodes against a square bound the width of the screen, so on a 1080-pixel-wide screen the
     * target is 1080 by 1080.
     */
    private Bitmap loadBitmap(Photo photo) {
        DisplayMetrics dm = CommonUtil.getDisplayMetrics(this);
        return RCImageUtils.decodeSampledBitmapFromFile(photo, dm.widthPixels, dm.widthPixels);
    }

    @Override
    public void onBackPressed() {
        // Back works in steps. An open album picker is only closed. Otherwise, if photos are
        // selected, the selection is cleared, the strip and Next are reset, and SELECTED_PIC_CLEAR
        // is broadcast. Only with nothing selected does the activity actually go back.
        if(hideGallerySeletionIfShow()){
        }else if (collageImageList.size() > 0) {
            clearSelectionInfo();
            setTemplateAreaVisibel(false);
            setNextButtonEnable(false);
            if (isComeFromGallery) {
                setHeaderAreaVisibel(false);
            }
            MessageDeliverHelper.getInstance().dispatchMessage(new MessageEvent(MessageTag.SELECTED_PIC_CLEAR, null));
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in onCreate.
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
        ActivityRegisterHelper.getInstance().removeActivity(this);
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the Umeng analytics session, which onPause ends.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void startPostProductionActivity(Uri uri) {
        Intent intent = new Intent(this, ImagePostProductionActivity.class);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(intent);
    }


    /**
     * Returns true only if the picker was open and is now hidden. Unlike the folder-button path,
     * this hides it without an animation.
     */
    final boolean hideGallerySeletionIfShow(){
        boolean hide;
        // Assignment inside the condition records whether the picker was open.
        if(hide = buttonGallerySelet.isSelected()){
            getSupportFragmentManager().beginTransaction().hide(gallerySelectFragment).commit();
            buttonGallerySelet.setSelected(false);
        }
        return hide;
    }
    private void initView() {
        final RecyclerView rlLayoutList = findViewById(R.id.rl_layout_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlLayoutList.setLayoutManager(layoutManager);
        // The template adapter is created in a runnable posted to the view, so templateAdapter
        // stays null until after onCreate has returned and the runnable has run.
        rlLayoutList.post(new Runnable() {
            @Override
            public void run() {
                templateAdapter = new TemplateAdapter(getResources().getDimensionPixelSize(R.dimen.new_collage_templage_hight));
                rlLayoutList.setAdapter(templateAdapter);
            }
        });

        buttonGallerySelet = findViewById(R.id.tv_folder_select);
        buttonGallerySelet.setText(R.string.str_gallery);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.tv_folder_select).setOnClickListener(this);
        findViewById(R.id.ib_next).setOnClickListener(this);

        // Both fragments go in one transaction, and the picker starts hidden to match the folder
        // button's unselected state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_container, photoSelectFragment);
        transaction.add(R.id.fl_gallery_container, gallerySelectFragment);
        transaction.hide(gallerySelectFragment);
        transaction.commit();

        // Gallery mode starts with the header hidden; onPhotoSelected shows it at two photos.
        if(isComeFromGallery){
            findViewById(R.id.fl_header_container).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears collageImageList in place, and the previews hold that same list object.
     */
    private void clearSelectionInfo() {
        collageImageList.clear();
        photoBMPMap.clear();
    }

    private void setHeaderAreaVisibel(boolean visible) {
        findViewById(R.id.fl_header_container).setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        // Changing the header's visibility changes the padding the photo fragment's list needs.
        photoSelectFragment.setRecyclerViewPadding();
    }

    private void setTemplateAreaVisibel(boolean visible){
        findViewById(R.id.rl_layout_list).setVisibility(visible?View.VISIBLE:View.INVISIBLE);
        // The template strip and the hint text always show opposite states.
        findViewById(R.id.tv_hint).setVisibility(visible?View.INVISIBLE:View.VISIBLE);
    }
    /**
     * The background drawable shows the state, and setClickable(false) makes the button ignore
     * taps.
     */
    private void setNextButtonEnable(boolean enable){
        ImageButton ibNext = findViewById(R.id.ib_next);
        if(enable){
            ibNext.setBackgroundResource(R.drawable.icon_next_able);
            ibNext.setClickable(true);
        }else{
            ibNext.setBackgroundResource(R.drawable.icon_next_disable);
            ibNext.setClickable(false);
        }
    }

    /**
     * Each item previews the current collageImageList in one template from the specified list, and
     * the item at currSelectedIndex gets a border.
     */
    class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {

        int currSelectedIndex  = 0;                    //模板在recyclerview的item做预览，因此選中index跟collageViewDataSets下標保持一致
        private CollageCombineView visibleView;
        private RelativeLayout.LayoutParams layoutParams;


        public int getCurrSelectedIndex() {
            return currSelectedIndex;
        }

        public void setCurrSelectedIndex(int currSelectedIndex) {
            this.currSelectedIndex = currSelectedIndex;
        }

        /**
         * Returns the preview view that was bound most recently.
         */
        public CollageCombineView borrowViewBody(){
            return visibleView;
        }

        public TemplateAdapter(int dimensionPixelSize) {
            // Every preview uses the same square size, taken from the template height dimension.
            layoutParams = new RelativeLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_preview, parent, false);
            return new TemplateHolder(v);
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, final int position) {
            final CollageViewDataSet collageViewDataSet = templateDataManager.getSpecifiedTemplatesReference().get(position);
            // All previews share the activity's current list, so after notifyDataSetChanged they
            // show the latest selection.
            holder.collageCombineView.getViewController().setCollageImageList(collageImageList);
            holder.collageCombineView.getViewController().setCollageViewDataSet(collageViewDataSet);
            holder.collageCombineView.getViewController().setScale(defaultFrameBorderWidth);
            // The selected item gets the border drawable; the others get color 0, which is fully
            // transparent.
            if(position == currSelectedIndex){
                holder.collageCombineView.setBackgroundResource(R.drawable.icon_template_item_boder);
            } else {
                holder.collageCombineView.setBackgroundColor(0);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the old and new items are rebound: moving the selection from 0 to 2
                    // redraws items 0 and 2. The position is the one captured at bind time.
                    int oldSelected = currSelectedIndex;
                    currSelectedIndex = position;
                    notifyItemChanged(oldSelected);
                    notifyItemChanged(currSelectedIndex);
                }
            });
            this.visibleView = holder.collageCombineView;
        }

        @Override
        public int getItemCount() {
            // The count follows whatever list TemplateDataManager holds at the time, so it changes
            // after each setSpecifiedTemplatesReference call once the adapter is notified.
            return templateDataManager.getSpecifiedTemplatesReference().size();
        }

        class TemplateHolder extends RecyclerView.ViewHolder{
            NoClickView rootView;
            CollageCombineView collageCombineView;
            public TemplateHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.nc_root_view);
                collageCombineView = itemView.findViewById(R.id.ccv_collage_view);
            }
        }
    }

    MessageListener onMessageListener = new MessageListener() {
        @Override
        public boolean onMessage(MessageEvent messageEvent) {
            // An album choice closes the picker and puts the album's name on the folder button.
            if (messageEvent.tag==MessageTag.GALLERY_SELECTED){
                hideGallerySeletionIfShow();
                Album album = (Album) messageEvent.data;
                buttonGallerySelet.setText(album.getName());
            }else if(messageEvent.tag == MessageTag.UPDATE_PHOTO_SET){
                    // Posting to the UI thread lets both adapters refresh safely whichever thread
                    // dispatched the message. The listener returns false in every case.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gallerySelectFragment.updateData();
                            photoSelectFragment.updateData();
                        }
                    });
            }
            return false;
        }
    };
}
