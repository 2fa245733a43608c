/*
 * Collects a feedback report and hands it to the presenter: a type chosen from four radio buttons,
 * a required description, an optional phone number and up to three images. Images go from the
 * Matisse picker through onActivityResult to the presenter's upload. Each URL passed to
 * uploadImageSuccess is stored in mUploadList, which the horizontal list adapter renders.
 * mUploadList holds uploaded URLs followed by a "default" entry for the add tile; that entry is
 * dropped once three images are present and restored when one is removed.
 */
package com.dravivan.boxcloud.ui.mine.feedback.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.FeedbackContract
import com.dravivan.boxcloud.ui.mine.feedback.presenter.FeedbackPresenter
import com.dravivan.boxcloud.ui.mine.feedback.widget.UploadImageAdapter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_feedback.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import permissions.PermissionCallback
import permissions.PermissionHelper2

/**
 * 功         能：意见反馈
 */
class FeedbackActivity : BaseActivity<FeedbackPresenter>(), FeedbackContract.View {

    private lateinit var mUploadImageAdapter: UploadImageAdapter

    /**
     * Starts with only the add-tile entry, so the list first shows just the add tile; new URLs go
     * in at index 0, which keeps "default" last while it exists.
     */
    private var mUploadList = mutableListOf("default")

    /**
     * 问题类型
     */
    private var feedbackType = 1
    override fun createPresenter() = FeedbackPresenter(this)

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView() {
        super.initView()
        mUploadImageAdapter = UploadImageAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mRecyclerView.adapter = mUploadImageAdapter
        // Every later change to mUploadList is followed by setList with the same list so the
        // adapter redraws.
        mUploadImageAdapter.setList(mUploadList)
    }

    override fun initListener() {
        super.initListener()
        // Only taps on the close view inside an item reach the child-click listener below, which
        // deletes that item.
        mUploadImageAdapter.addChildClickViewIds(R.id.mCloseView)
        // Removing an image can leave fewer than three entries and no add tile; e.g.
        // ["u3","u2","u1"] minus index 1 gives ["u3","u1"], so "default" is appended to give
        // ["u3","u1","default"].
        mUploadImageAdapter.setOnItemChildClickListener { adapter, view, position ->
            mUploadList.removeAt(position)
            // The contains check stops a second add tile; removing from ["u1","default"] leaves
            // ["default"] with nothing appended.
            if (mUploadList.size < 3 && !mUploadList.contains("default")) {
                mUploadList.add(mUploadList.size, "default")
            }
            mUploadImageAdapter.setList(mUploadList)
        }
        mUploadImageAdapter.setOnItemClickListener { adapter, view, position ->
            // only the add tile opens the picker; with three images the last item is an image
            if (position == mUploadImageAdapter.data.size - 1 && mUploadList[position] == "default") {
                // Camera permission is requested first; the chosen image is handled in
                // onActivityResult.
                selectImage()

            }
        }
        // Only onTextChanged does work, and it reads the field's current text rather than s.
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty description disables the commit button and greys it; any character
                // enables it and turns it green. Before the first edit the button keeps its layout
                // state.
                if (mEditText.text.isEmpty()) {
                    mCommitTv.isEnabled = false
                    mCommitTv.setBackgroundResource(R.drawable.corner_light_grey_solid_3_radius_bg)
                    mCommitTv.setTextColor(ColorUtils.getColor(R.color.color_999999))
                } else {
                    mCommitTv.isEnabled = true
                    mCommitTv.setBackgroundResource(R.drawable.corner_green_solid_3_radius_bg)
                    mCommitTv.setTextColor(ColorUtils.getColor(R.color.white))
                }
            }

        })
        // Maps each radio button to the numeric type sent with the report; an unmatched id keeps
        // the previous value, which starts at 1.
        rgFeedbackType.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rbCloudPhone -> feedbackType = 1
                R.id.rbApp -> feedbackType = 2
                R.id.rbOperation -> feedbackType = 3
                R.id.rbSuggest -> feedbackType = 4
            }
        }

        mCommitTv.onClick {
            // An empty phone field is sent as null rather than as an empty string.
            val phone = if (edtPhone.text.toString().isNotEmpty()) edtPhone.text.toString() else null
            val description = mEditText.text.toString()
            // The list size and its last slot decide how many URLs reach subFeedback, in list
            // order (newest first). Size 1 is only the add tile, so no images are sent. Size 2 is
            // one image plus the tile. Size 3 is either two images plus the tile or three images
            // after the tile was dropped.
            when(mUploadList.size) {
                1 -> mPresenter.subFeedback(phone, description, feedbackType, null, null, null)
                2 -> mPresenter.subFeedback(phone, description, feedbackType, mUploadList[0], null, null)
                3 -> {
                    if (mUploadList[2].contains("default")) {
                        mPresenter.subFeedback(phone, description, feedbackType, mUploadList[0], mUploadList[1], null)
                    } else {
                        mPresenter.subFeedback(phone, description, feedbackType, mUploadList[0], mUploadList[1], mUploadList[2])
                    }
                }
            }
        }
    }

    /**
     * 选择相册
     */
    private fun selectImage() {
        var isOpen = true //只打开一次选择器
        // Camera permission is asked for before the picker opens, since capture(true) lets the
        // user take a photo.
        PermissionHelper2.request(WeakReference(this), object : PermissionCallback {
            @SuppressLint("MissingPermission")
            override fun onPermissionSuccess() {
                if (isOpen) {
                    // Cleared before opening so a repeated success callback for this request
                    // cannot launch a second picker; each new tap gets a fresh flag.
                    isOpen = false
                    // Allows at most one image, picked or captured, and returns it under request
                    // code 23, which onActivityResult checks.
                    Matisse.from(this@FeedbackActivity)
                            .choose(MimeType.ofImage(), false) // 选择类型为图片
                            .theme(R.style.Matisse_Green)  // 样式
                            .countable(true)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.dravivan.boxcloud.fileprovider", "picture")) // 存储到哪里
                            .maxSelectable(1)
                            .gridExpectedSize(this@FeedbackActivity.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(1)
                            .thumbnailScale(0.85f) // 缩放比例
                            .imageEngine(GlideEngine()) // 加载方式
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .forResult(23)
                }
            }

            override fun onPermissionFailure(strings: Array<out String>) {

            }

            // Cancelling the permission prompt closes the whole feedback screen.
            override fun onCancelClick() {
                finish()
            }

        }, Manifest.permission.CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first returned path is uploaded, matching maxSelectable(1).
        if (requestCode == 23 && resultCode == RESULT_OK) {
            mPresenter.uploadImage(File(Matisse.obtainPathResult(data)[0]))
        }
    }

    override fun uploadImageSuccess(url: String) {
        // Inserting at 0 keeps the add tile last. On the third upload, ["u2","u1","default"] grows
        // to four entries, so "default" is removed, leaving ["u3","u2","u1"] with no add tile.
        mUploadList.add(0, url)
        if (mUploadList.size == 4) {
            mUploadList.remove("default")
        }
        mUploadImageAdapter.setList(mUploadList)
    }

    /**
     * Shows a short toast and closes the screen once submission is reported successful.
     */
    override fun feedbackSuccess() {
        ToastUtils.showShort("反馈成功!")
        finish()
    }
}
