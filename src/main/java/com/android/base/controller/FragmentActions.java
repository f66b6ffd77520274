package com.android.base.controller;

/**
 * What one page can do with another: open it, hand back a result and close. Every
 * {@link BaseFragment} is one, so pages are passed around under this type.
 */
public interface FragmentActions {

    /**
     * @return the key the page is kept under in the {@link FragmentStack}
     */
    String tag();

    FragmentActions notifyStart();

    FragmentActions setInterceptBack(boolean intercept);

    /**
     * Called when the page leaves the stack; hands its result to the result listener.
     */
    FragmentActions onClose();

    FragmentActions setResultListener(ResultListener listener);

    FragmentActions setResult(FragmentResult result);

    FragmentActions addFragment(FragmentActions fragment);

    FragmentActions popFragment();

    FragmentActions removeFragment(String tag);

    interface StartListener {
        void onStarted();
    }

    interface ResultListener {
        void onResult(FragmentResult result);
    }

    /**
     * The outcome a page hands back to the page that opened it. A page closed without a result
     * reports {@link #cancelled()}.
     */
    class FragmentResult {
        private final boolean success;
        private final Object data;

        private FragmentResult(boolean success, Object data) {
            this.success = success;
            this.data = data;
        }

        public static FragmentResult empty() {
            return new FragmentResult(true, null);
        }

        public static FragmentResult of(Object data) {
            return new FragmentResult(true, data);
        }

        public static FragmentResult cancelled() {
            return new FragmentResult(false, null);
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
