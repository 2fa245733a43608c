package com.sq.cloudui.ui.filesync;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.ui.filesync.bean.OnFileUploadingEvent;
import com.sq.cloudui.ui.filesync.helper.FileUploadManager;
import com.sq.cloudui.wiget.SimpleTitleBar;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The files sent to a cloud phone (argument "userPhoneId") and how far each has come. */
public class UploadListFragment extends BaseFragment {

    private final UploadAdapter mAdapter = new UploadAdapter();
    private String mUserPhoneId;

    public static UploadListFragment newInstance(Bundle args) {
        UploadListFragment fragment = new UploadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_fragment_upload_list;
    }

    @Override
    protected void initView() {
        mUserPhoneId = getArguments() != null ? getArguments().getString("userPhoneId") : null;
        SimpleTitleBar titleBar = mRootView.findViewById(R.id.bp_upload_list_title_bar);
        titleBar.setTitleText(getString(R.string.bp_ui_upload_list));
        titleBar.setBackIconClickListener(v -> getActivity().onBackPressed());
        RecyclerView list = mRootView.findViewById(R.id.bp_rv_upload_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        refresh();
    }

    @Override
    public void refresh() {
        mAdapter.setDataList(FileUploadManager.getInstance().getUploads(String.valueOf(mUserPhoneId)));
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploading(OnFileUploadingEvent event) {
        refresh();
    }

    private static class UploadAdapter extends BaseEasyAdapter<FileUploadManager.Upload> {

        @Override
        public int getItemResId(int viewType) {
            return R.layout.bp_item_upload;
        }

        @Override
        public void onBindView(@NonNull BaseViewHolder holder, FileUploadManager.Upload item, int position) {
            holder.setText(R.id.bp_tv_upload_name, item.getName());
            String state = item.error != null ? holder.itemView.getContext().getString(R.string.bp_ui_upload_failed)
                    : item.done ? holder.itemView.getContext().getString(R.string.bp_ui_upload_done) : item.progress + "%";
            holder.setText(R.id.bp_tv_upload_state, state);
        }
    }
}
