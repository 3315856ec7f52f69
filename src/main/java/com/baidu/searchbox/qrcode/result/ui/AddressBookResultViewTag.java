package com.baidu.searchbox.qrcode.result.ui;

// Marker type taken by the package's access constructors.
public class AddressBookResultViewTag {
}
