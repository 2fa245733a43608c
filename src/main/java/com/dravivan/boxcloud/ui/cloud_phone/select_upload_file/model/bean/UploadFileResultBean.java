package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean;

import kotlin.Metadata;

/**
 * <p>
 *     描述:通过上传文件返回值
 */
@Metadata(mv = {1, 4, 0}, bv = {1, 0, 3}, k = 1, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0003"}, d2 = {"Lcom/dravivan/boxcloud/ui/cloud_phone/select_upload_file/model/bean/UploadFileResultBean;", "", "()V", "app_release"})
public final class UploadFileResultBean {
}
