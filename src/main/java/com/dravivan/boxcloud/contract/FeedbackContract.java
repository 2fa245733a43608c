package com.dravivan.boxcloud.contract;

/** Feedback: its images are uploaded one by one, then it is sent with their addresses. */
public interface FeedbackContract {

    interface View {
        void uploadImageSuccess(String url);

        void feedbackSuccess();
    }
}
