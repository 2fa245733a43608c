/*
 * Shows the device's images in a three-column grid for picking and uploads the picked ones to a
 * cloud phone. Once the page is visible and added, a storage permission is requested at most once
 * per instance. When it is granted, ImageBeanListLoader scans several public folders off the UI
 * and fills the adapter. The adapter keeps its own selected count, which drives the upload button,
 * the count label and the choose-all mark. Upload checks the limit in FileUploadManager, sends
 * each selected file through CloudSdkEngine with the user phone id from the arguments, then opens
 * UploadListFragment.
 */
package com.sq.cloudui.ui.filesync;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cloud.permission.PermissionManager;
import com.cloud.permission.listener.OnPermissionResultXListener;
import com.zallevan.client.api.FileMimeType;
import com.zallevan.client.api.IRequestListener;
import com.sq.base.BaseViewHolder;
import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.cloud.CloudSdkEngine;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.cloudphone.widget.EveryChangeAdapterObserver;
import com.sq.cloudui.ui.cms.CmsManager;
import com.sq.cloudui.ui.filesync.adapter.BaseSelectAdapter;
import com.sq.cloudui.ui.filesync.bean.FileBean;
import com.sq.cloudui.ui.filesync.contract.FileSelectContract;
import com.sq.cloudui.ui.filesync.helper.FileUploadManager;
import com.sq.cloudui.ui.filesync.util.ImageBeanListLoader;
import com.sq.cloudui.wiget.StatusViewLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传选择页面
 */
public class PictureUploadFragment extends BaseFragment implements FileSelectContract.View {
    private ViewGroup mLayoutImageChooseWrap;
    private ImageChooseAdapter mAdapter;
    private TextView mTvSelectFileUpload;
    private ViewGroup mLayoutFileListWrap;
    private TextView mTvChooseAll;
    private RecyclerView mRvImageChooseList;
    private TextView mUploadFileAlreadyChoseNum;
    private TextView mTvBtnUploadFile;
    /**
     * Set as soon as the permission request has been made, whatever its outcome, so later resumes
     * or visibility changes do not ask again.
     */
    private boolean mHasInitData = false;
    /**
     * Kept so that an open folder dialog can be dismissed in onDestroyView.
     */
    private Dialog mSaveDirDialog;
    private StatusViewLayout mStatusViewLayout;
    /**
     * The target phone for uploads, read from the "userPhoneId" argument in initView; it stays
     * null when no arguments were given.
     */
    private String mUserPhoneId;

    /**
     * Runs from both onResume and setUserVisibleHint, because all three conditions must hold and
     * either call may be the one that completes them. The flag is set right after the request
     * starts, not in its callbacks.
     */
    private void checkPermission() {
        if (!mHasInitData
                && getUserVisibleHint()
                && isAdded()) {
            PermissionManager.getInstance()
                    .requestPermissions(getContext(), true, new OnPermissionResultXListener() {
                        @Override
                        public void onPermissionRequestSuccess(String... permissions) {

                            initImageListData();
                        }

                        @Override
                        public void onPermissionRequestFailed(String... permissions) {
                            // On denial, a toast explains why and the empty status is shown in
                            // place of a list.
                            Toast.makeText(getContext(), R.string.bp_toast_permission_denial_can_not_get_picture_list, Toast.LENGTH_SHORT).show();
                            showEmptyLayout(true);
                        }

                        @Override
                        public void onPermissionRequestComplete(String[] grantedPermissions, String[] deniedPermissions, boolean permissionAllGranted) {

                        }
                    }, getPermissionStrings());
            mHasInitData = true;
        }
    }

    /**
     * Picks one permission by API level: READ_MEDIA_IMAGES on API 33 and up,
     * MANAGE_EXTERNAL_STORAGE on 30 to 32, and READ_EXTERNAL_STORAGE below 30.
     */
    private String[] getPermissionStrings() {
        List<String> permissions = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE); // 文件管理权限
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }


    /**
     * 初始化图片列表数据
     */
    private void initImageListData() {
        // Needs the adapter that initView builds. A list that already has data is not scanned
        // again.
        if (mAdapter == null) return;
        if (mAdapter.getListData() == null || mAdapter.getListData().isEmpty()) {
            // The storage root is added with two false flags, while each public folder after it
            // uses the plain add form.
            ImageBeanListLoader imageBeanListLoader = new ImageBeanListLoader()
                    .add(Environment.getExternalStorageDirectory(), false, false)
                    .add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM))
                    .add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))
                    .add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS))
                    .add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                    .add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES))
                    .add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
            // The screenshots folder constant exists only from API 29, hence this check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                imageBeanListLoader.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_SCREENSHOTS));
            }
            showLoadingView();
            // The loading view stays until the callback hands over the list. setData replaces the
            // items and recounts the selected ones.
            imageBeanListLoader.loadAsync(this, list -> {
                mAdapter.setData(list);
                hideLoadingView();
            });
        }


    }

    /**
     * Arguments are set only when given, so getArguments() may later be null and mUserPhoneId then
     * stays null.
     */
    public static PictureUploadFragment newInstance(Bundle args) {
        PictureUploadFragment fragment = new PictureUploadFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Enables upload only for a positive count and fills the count into the
     * bp_ui_already_chose_num format; for example, 3 gives that text with "3" in place.
     */
    private void refreshBottomSelectUploadUI(int selectCount) {
        if (selectCount > 0) {
            if (!mTvBtnUploadFile.isEnabled()) {
                mTvBtnUploadFile.setEnabled(true);
            }
        } else {
            mTvBtnUploadFile.setEnabled(false);
        }
        mUploadFileAlreadyChoseNum.setText(String.format(getResources().getString(R.string.bp_ui_already_chose_num), "" + selectCount));
    }

    @Override
    protected String getDataAnalysisPageName() {
        return "page_upload_pic";
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_fragment_upload_picture;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initListener() {
        // Choose-all is marked only when there is at least one item and every item is picked: 5 of
        // 5 marks it, while 4 of 5 or 0 of 0 clears it.
        mAdapter.setOnItemSelectListener((bean, pos, selectCount, select) -> {
            refreshBottomSelectUploadUI(selectCount);
            if (selectCount > 0 && selectCount == mAdapter.getItemCount()) {
                mTvChooseAll.setSelected(true);
            } else {
                mTvChooseAll.setSelected(false);
            }
        });
        // Any change to the adapter's data switches the empty status, so an empty load shows it
        // and a non-empty one hides it.
        mAdapter.registerAdapterDataObserver(new EveryChangeAdapterObserver() {
            @Override
            public void onEveryItemChange() {
                if (mAdapter.getItemCount() == 0) {
                    showEmptyLayout(true);
                } else {
                    showEmptyLayout(false);
                }
            }
        });
        mTvBtnUploadFile.setOnClickListener(view -> {
            // Without folder choice enabled in CmsManager, the pictures go to a fixed folder. With
            // it, a dialog that starts from a root and a default subfolder picks the target, and
            // the dialog is kept so it can be dismissed.
            if (!CmsManager.getInstance().isEnableFileSyncSelectDir()) {
                uploadImageAction("/sdcard/Pictures/");
            } else {
                mSaveDirDialog = UploadDialogUtils.show(getContext(), "/sdcard/", "Pictures/", (saveDir) -> {
                    uploadImageAction(saveDir);
                });
            }
        });
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserPhoneId = bundle.getString("userPhoneId");
        }
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        mLayoutImageChooseWrap = (ViewGroup) mRootView.findViewById(R.id.bp_layoutImageChooseWrap);
        mTvSelectFileUpload = (TextView) mRootView.findViewById(R.id.bp_tvSelectFileUpload);
        mStatusViewLayout = (StatusViewLayout) mRootView.findViewById(R.id.bp_upload_picture_status_layout);
        mLayoutFileListWrap = (ViewGroup) mRootView.findViewById(R.id.bp_layoutFileListWrap);
        mTvChooseAll = (TextView) mRootView.findViewById(R.id.bp_tv_choose_all);
        mRvImageChooseList = (RecyclerView) mRootView.findViewById(R.id.bp_rv_image_choose_list);
        mUploadFileAlreadyChoseNum = (TextView) mRootView.findViewById(R.id.bp_bp_upload_file_already_chose_num);
        mTvBtnUploadFile = (TextView) mRootView.findViewById(R.id.bp_tv_btn_upload_file);


        mRvImageChooseList.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mAdapter = new ImageChooseAdapter(getContext());
        mRvImageChooseList.setAdapter(mAdapter);
        // Starts with upload disabled and a count of zero.
        refreshBottomSelectUploadUI(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        // Closes a folder dialog that is still open, so it does not outlive the view.
        super.onDestroyView();
        if (mSaveDirDialog != null) {
            mSaveDirDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPermission();
    }

    @Override
    public void selectAllRefreshUi(boolean checked) {
        // Ignored while the fragment is not added. After all items are picked or cleared, the
        // bottom bar is refreshed from a fresh count of selected items.
        if (!isAdded()) return;
        mAdapter.selectAll(checked);
        refreshBottomSelectUploadUI(mAdapter.getSelectList().size());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkPermission();
    }

    @Override
    public void showEmptyLayout(boolean show) {
        if (show) {
            mStatusViewLayout.showEmptyStatus();
        } else {
            mStatusViewLayout.hideStatusView();
        }
    }

    /**
     * Grid adapter for image FileBeans. mSelectedNumber is a running count, changed on taps, on
     * select-all and on setData, and it is passed to the select listener so the list need not be
     * recounted on each tap.
     */
    private static class ImageChooseAdapter extends BaseSelectAdapter<FileBean> {
        public ImageChooseAdapter(Context context) {
            super(context);
        }

        private int mSelectedNumber;

        /**
         * Recounts from the items' own flags, so data that arrives already selected gives the
         * right starting count.
         */
        private void statSelectCount(List<FileBean> listData){
            int count = 0;
            for(FileBean f : listData){
                if(f.isSelect()){
                    count++;
                }
            }
            mSelectedNumber = count;
        }

        @Override
        public int getItemType(int position) {
            return R.layout.bp_item_image_choose;
        }

        /**
         * Builds a new list of the selected items, in list order, on each call.
         */
        public List<FileBean> getSelectList() {
            List<FileBean> customerBeans = new ArrayList<>();
            for (int i = 0; i < mDatas.size(); i++) {
                FileBean customerBean = mDatas.get(i);
                if (customerBean.isSelect()) {
                    customerBeans.add(customerBean);
                }
            }
            return customerBeans;
        }

        /**
         * Sets every item and the count to match, then redraws all rows so their check marks
         * follow.
         */
        public void selectAll(boolean checked) {
            for (FileBean bean : mDatas) {
                bean.setSelect(checked);
            }
            if (checked) {
                mSelectedNumber = mDatas.size();
            } else {
                mSelectedNumber = 0;
            }

            notifyItemRangeChanged(0, mDatas.size());
        }

        @Override
        public void setData(List<FileBean> list) {
            super.setData(list);
            statSelectCount(list);
        }

        @Override
        public void onBindData(BaseViewHolder viewHolder, FileBean data, int pos, int viewType) {
            View layoutImageUploadItem = viewHolder.getView(R.id.bp_layout_image_upload_item);
            TextView tvImageCheck = (TextView) viewHolder.getView(R.id.bp_tvImageCheck);
            ImageView ivImagePic = (ImageView) viewHolder.getView(R.id.bp_ivImagePic);

            tvImageCheck.setSelected(data.isSelect());
            // Glide loads the thumbnail from the local file path.
            Glide.with(mContext).load(new File(data.getFilePath())).into(ivImagePic);
            layoutImageUploadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is taken from the check mark, which bind sets from
                    // data.isSelect().
                    boolean newSelected = !tvImageCheck.isSelected();
                    if(newSelected){

                        // If the limit tip is on and one more selection would exceed the maximum,
                        // a tip is shown. The item stays unselected and the count unchanged, for
                        // example 4 stays 4 while 5 is checked against the limit.
                        if(FileUploadManager.getInstance().isTipClickIfGreaterThanMax()){
                            // mSelectedNumber + 1 is the count this tap would reach.
                            if(FileUploadManager.getInstance().isGreaterThanMaxCountIfAdd(mSelectedNumber + 1)){
                                ToastUtils.show(FileUploadManager.getInstance().getMaxLimitTipText(mContext));
                                // The listener is still told, with selected false and the old
                                // count.
                                performSelect(data, pos, mSelectedNumber, false);
                                return;
                            }
                        }
                        mSelectedNumber ++;
                    }else{
                        // Unselecting always lowers the count, with no limit check.
                        mSelectedNumber --;
                    }

                    // View, data and listener are updated in this order, all with the new count.
                    tvImageCheck.setSelected(newSelected);
                    data.setSelect(newSelected);
                    performSelect(data, pos, mSelectedNumber, newSelected);
                }
            });
        }
    }




    /**
     * Receives the result for one uploaded file and only logs success or error; progress is
     * ignored.
     */
    private static class PictureUploadListener implements IRequestListener{

        private static final String TAG = "PictureUploadListener";

        private FileBean mFileBean;

        public PictureUploadListener(FileBean fileBean){
            mFileBean = fileBean;
        }

        @Override
        public void onError(String errMsg) {
            Log.d(TAG, "upload file error:"+errMsg);

        }

        @Override
        public void onSuccess(String fileId) {
            Log.d(TAG, "upload file success:"+fileId);

        }

        @Override
        public void onProgress(String s, float progress) {
        }
    }

    /**
     * The per-tap limit applies only while the tip setting is on, so the whole selection is
     * checked again here. Over the limit, a toast is shown and nothing is sent.
     */
    private void uploadImageAction(String targetDir) {
        List<FileBean> selectList = mAdapter.getSelectList();
        if(FileUploadManager.getInstance().isGreaterThanMaxCountIfAdd(selectList.size())){
            ToastUtils.show(FileUploadManager.getInstance().getMaxLimitTipText(getContext()));
            return ;
        }

        for(int i=0; i<selectList.size(); i++) {
            FileBean fileBean = selectList.get(i);
            String filePath = fileBean.getFilePath();
            // Items without a path are skipped, and each upload gets its own listener.
            if (filePath != null && fileBean.isSelect()) {
                Log.i(TAG, "upload file:" + filePath + "   targetDir:" + targetDir);
                CloudSdkEngine.getInstance().uploadFileToCloudPhone(mUserPhoneId, filePath, targetDir, FileMimeType.IMAGE, new PictureUploadListener(fileBean));
            }
        }
        // The upload list page opens with the same arguments as soon as the upload calls return,
        // not when the uploads finish.
        addNewFragment(PictureUploadFragment.this, UploadListFragment.newInstance(getArguments()));
    }

}
