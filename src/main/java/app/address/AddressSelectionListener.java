/*
 * Single callback that receives an AddressSelectedBean when an address item is selected.
 */
package app.address;

import com.baidu.sapi2.NoProguard;
import com.baidu.sapi2.ecommerce.result.AddressSelectedBean;

public interface AddressSelectionListener extends NoProguard {
    public void onItemSelected(AddressSelectedBean addressSelectedBean);
}
