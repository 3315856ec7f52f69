/*
 * Callback pair that reports a page position when it changes or is selected.
 */
package app.address;

public interface AddressPageCallback {
    public void onPageChanged(int position);

    public void onPageSelected(int position);
}
