/*
 * Holds address-picker state: untyped candidate and selection lists, the chosen province, city and
 * district names, and an integer level.
 */
package app.address;

import java.util.List;

public class AddressData {
    public List candidates;
    public String cityName;
    public String districtName;
    public int level;
    public String provinceName;
    public List selections;

    public AddressData() {
    }

    public AddressData(List candidates, List selections) {
        this.candidates = candidates;
        this.selections = selections;
    }
}
