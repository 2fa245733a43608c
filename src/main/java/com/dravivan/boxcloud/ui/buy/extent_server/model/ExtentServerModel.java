package com.dravivan.boxcloud.ui.buy.extent_server.model;

import com.blankj.utilcode.util.TimeUtils;
import com.dravivan.boxcloud.contract.ExtentServerContract;
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean;
import com.dravivan.boxcloud.utils.SignUtil;
import com.kotlin.baselibrary.data.net.SubServerRequest;

import api.ApiService;
import io.reactivex.Observable;

/** The extension services on sale, signed over the timestamp that is sent. */
public final class ExtentServerModel implements ExtentServerContract.Model {

    @Override
    public Observable<ExtentServerPackageBean> requestExtentServerPackage() {
        String timestamp = String.valueOf(TimeUtils.getNowMills());
        return SubServerRequest.Companion.getLazyInstance().create(ApiService.class).requestExtentServerPackage(timestamp, SignUtil.Companion.getSign(timestamp));
    }
}
