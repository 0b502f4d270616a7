// Stand-in for the Youth Banner library (not served by any registry here): a small replacement written for this app from its callers.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: 0-based index of the tapped image. */
    void OnBannerClick(int position);
}
