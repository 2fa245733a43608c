package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean;


/**
 * <p>
 *     描述:通过上传文件返回值
 */
public final class UploadFileResultBean {
}
