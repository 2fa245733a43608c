package com.sq.cloudui.ui.cloudphone.bean;

/** An order sent to the service: repeatData tells one submission from another. */
public class SubmitOrderEntity {

    private String repeatData;
    private OrderItemSubmitDto orderItemSubmitDto;

    public String getRepeatData() {
        return repeatData;
    }

    public void setRepeatData(String repeatData) {
        this.repeatData = repeatData;
    }

    public OrderItemSubmitDto getOrderItemSubmitDto() {
        return orderItemSubmitDto;
    }

    public void setOrderItemSubmitDto(OrderItemSubmitDto orderItemSubmitDto) {
        this.orderItemSubmitDto = orderItemSubmitDto;
    }

    public static class OrderItemSubmitDto {
        private String redeemCode;

        public String getRedeemCode() {
            return redeemCode;
        }

        public void setRedeemCode(String redeemCode) {
            this.redeemCode = redeemCode;
        }
    }
}
