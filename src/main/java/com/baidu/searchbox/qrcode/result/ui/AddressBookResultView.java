/*
 * Shows a scanned address-book result as a list of labelled rows. setResult calls the base
 * setResult, then buildEntries turns the parsed contact into AddressBookEntry rows. Each row is
 * inflated into the entries layout, and the copy, share and edit-toggle controls are wired to
 * listener objects. Those listeners read the entries list and scroll view through the static
 * accessors. formatEntries joins the entries into one label:value;label:value string for copying
 * and sharing. The entries field is set only inside setResult, so the listeners see null before it
 * runs.
 */
package com.baidu.searchbox.qrcode.result.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.ui.BarcodeView;
import com.baidu.searchbox.qrcode.ui.ResultActionHandler;
import com.baidu.searchbox.services.scancode.CodeResult;
import com.baidu.searchbox.services.scancode.result.AddressBookParsedResult;

import compat.TextSelectionCompat;

import java.util.ArrayList;
import java.util.List;

public class AddressBookResultView extends BaseChildResultView {

    public Button addContactButton;
    public View copyAllView;
    public View shareView;
    public View editToggleView;
    public ScrollView scrollView;
    /**
     * Filled by setResult from buildEntries with AddressBookEntry objects in display order; null
     * until setResult has run.
     */
    public List entries;

    public AddressBookResultView(Context context) {
        super(context);
    }

    public AddressBookResultView(Context context, AttributeSet set) {
        super(context, set);
    }

    public AddressBookResultView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    // Static accessors used by the listener classes of this package.
    public static String joinEntries(AddressBookResultView view, List list) {
        return view.formatEntries(list);
    }

    public static List getEntries(AddressBookResultView view) {
        return view.entries;
    }

    public static ScrollView getScrollView(AddressBookResultView view) {
        return view.scrollView;
    }

    @Override
    public boolean hasExtraActions() {
        return false;
    }

    /**
     * Writes each entry as label:value and puts ';' between entries but not after the last one, so
     * two entries with labels N and P and values A and 1 give "N:A;P:1". A null list returns null
     * and an empty list returns an empty string; the copy and share listeners both skip those
     * cases.
     */
    public final String formatEntries(List<AddressBookEntry> entryList) {
        if (entryList == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entryList.size(); i++) {
            sb.append(((AddressBookEntry) entryList.get(i)).label);
            sb.append(":");
            sb.append(((AddressBookEntry) entryList.get(i)).value);
            if (i < entryList.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Casts codeResult's parsed result to AddressBookParsedResult and adds rows in a fixed order:
     * names, phone numbers, emails, title, org, addresses. Null arrays and null fields are
     * skipped. Only phone and email rows get an action caption and listener, so only those rows
     * show a button.
     */
    public final List buildEntries(Context context) {
        AddressBookParsedResult result = (AddressBookParsedResult) codeResult.getParsedResult();
        List<AddressBookEntry> entryList = new ArrayList<AddressBookEntry>();
        AddressBookEntry entry;
        // Labels and button captions are read from string resources through the given context.
        String nameLabel = context.getString(2132214162);
        String phoneLabel = context.getString(2132214163);
        String emailLabel = context.getString(2132214161);
        String titleLabel = context.getString(2132214159);
        String orgLabel = context.getString(2132214158);
        String addressLabel = context.getString(2132214156);
        String dialButtonLabel = context.getString(2132214154);
        String emailButtonLabel = context.getString(2132214155);

        int i;
        String value;
        String[] names = result.getNames();
        if (names != null) {
            for (i = 0; i < names.length; i++) {
                entry = new AddressBookEntry(null);
                // A field with more than one value gets a 1-based suffix on each label, so two
                // names are labelled nameLabel+"1" and nameLabel+"2". A single name keeps the bare
                // label.
                entry.label = names.length > 1 ? nameLabel + Integer.toString(i + 1) : nameLabel;
                entry.value = names[i];
                entryList.add(entry);
            }
        }
        String[] phoneNumbers = result.getPhoneNumbers();
        if (phoneNumbers != null) {
            for (i = 0; i < phoneNumbers.length; i++) {
                entry = new AddressBookEntry(null);
                entry.label = phoneNumbers.length > 1 ? phoneLabel + Integer.toString(i + 1) : phoneLabel;
                value = phoneNumbers[i];
                entry.value = value;
                entry.actionLabel = dialButtonLabel;
                // Each listener keeps its own number, so every phone row dials its own value.
                entry.actionListener = new DialClickListener(this, value);
                entryList.add(entry);
            }
        }
        String[] emails = result.getEmails();
        if (emails != null) {
            for (i = 0; i < emails.length; i++) {
                entry = new AddressBookEntry(null);
                entry.label = emails.length > 1 ? emailLabel + Integer.toString(i + 1) : emailLabel;
                value = emails[i];
                entry.value = value;
                entry.actionLabel = emailButtonLabel;
                entry.actionListener = new EmailClickListener(this, value);
                entryList.add(entry);
            }
        }
        String title = result.getTitle();
        if (title != null) {
            entry = new AddressBookEntry(null);
            entry.label = titleLabel;
            entry.value = title;
            entryList.add(entry);
        }
        String org = result.getOrg();
        if (org != null) {
            entry = new AddressBookEntry(null);
            entry.label = orgLabel;
            entry.value = org;
            entryList.add(entry);
        }
        String[] addresses = result.getAddresses();
        if (addresses != null) {
            for (i = 0; i < addresses.length; i++) {
                entry = new AddressBookEntry(null);
                entry.label = addresses.length > 1 ? addressLabel + Integer.toString(i + 1) : addressLabel;
                entry.value = addresses[i];
                entryList.add(entry);
            }
        }
        return entryList;
    }

    @Override
    public void setResult(CodeResult rawResult, ResultActionHandler actionHandler) {
        super.setResult(rawResult, actionHandler);
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false. It joins this view only through the final addView,
        // after all rows and controls are set up.
        View contentView = inflater.inflate(2131886182, this, false);
        this.entries = buildEntries(context);
        LinearLayout entriesLayout = (LinearLayout) contentView.findViewById(2131558506);
        int index = 0;
        for (AddressBookEntry entry : (List<AddressBookEntry>) this.entries) {
            // Each row is inflated with no parent, so layout params are set explicitly before it
            // is added.
            View entryView = LayoutInflater.from(context).inflate(2131886181, null, false);
            TextView labelTextView = (TextView) entryView.findViewById(2131559771);
            labelTextView.setText(entry.label + ":");
            TextView valueTextView = (TextView) entryView.findViewById(2131559755);
            valueTextView.setText(entry.value);
            // Values can be selected only where TextSelectionCompat reports support.
            if (TextSelectionCompat.isSelectionSupported()) {
                valueTextView.setTextIsSelectable(true);
            }
            TextView entryActionButton = (TextView) entryView.findViewById(2131558475);
            // The listener is set even when it is null. The button stays visible only when both
            // the caption and the listener exist, so title, org, name and address rows hide it.
            entryActionButton.setOnClickListener(entry.actionListener);
            if (entry.actionLabel == null || entry.actionListener == null) {
                entryActionButton.setVisibility(GONE);
            } else {
                entryActionButton.setVisibility(VISIBLE);
                entryActionButton.setText(entry.actionLabel);
            }
            // On the last row this child is made INVISIBLE rather than GONE, so it keeps its space
            // in the layout.
            if (index == this.entries.size() - 1) {
                entryView.findViewById(2131559335).setVisibility(INVISIBLE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            entryView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            // Inserting at the running index keeps the rows in entry order.
            entriesLayout.addView(entryView, index);
            index++;
        }
        this.addContactButton = (Button) contentView.findViewById(2131558505);
        this.addContactButton.setOnClickListener(null);
        this.copyAllView = contentView.findViewById(2131559166);
        this.copyAllView.setOnClickListener(new CopyAllClickListener(this, null));
        this.shareView = contentView.findViewById(2131561127);
        // Share is controlled by the static BarcodeView config. When it is off, the control is
        // removed from the layout.
        if (BarcodeView.config.shareEnabled) {
            this.shareView.setOnClickListener(new ShareClickListener(this, null));
        } else {
            this.shareView.setVisibility(GONE);
        }
        this.editToggleView = contentView.findViewById(2131560558);
        this.editToggleView.setVisibility(VISIBLE);
        this.editToggleView.setOnClickListener(new ToggleEditClickListener(this, null));
        // Looked up from the root view, not contentView, so it must already be reachable from this
        // view's root when setResult runs. ScrollDownRunnable scrolls it later.
        this.scrollView = (ScrollView) this.getRootView().findViewById(2131560620);
        this.scrollView.setSmoothScrollingEnabled(true);
        addView(contentView);
    }
}
