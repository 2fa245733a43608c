package com.sq.cloud.pay.base;

/** The parameters of one payment on a pay platform. */
public interface IPayInfo {
}
