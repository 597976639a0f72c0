/*
 * Holds the display and behaviour settings for one row: its layout, label and text resources,
 * icon, navigation target, click handlers, links, attached data objects and flags. Every setter
 * except setPosition returns this, so a row is built in one chained expression such as new
 * CellConfig().setLabelText(...).setLayoutId(...). Fields are package-private, so code in this
 * package may read them directly as well as through the getters; only the two arrays are private.
 * No setter checks its input, and a value that is never set stays null, 0 or false unless a
 * default is given below.
 */
package org.eldevia.ihss;

import android.os.Bundle;

public class CellConfig {
    /**
     * The two ways a row can move to its target; push is the default for every new instance.
     */
    public enum SegueType {
        push, modal
    }

    String labelText;
    /**
     * Stays 0 until setLayoutId is called, because int fields start at 0, so an unset layout
     * cannot be told apart from an id of 0.
     */
    int layoutId;

    /**
     * Both text resource ids default to 0 when unset; the HTML flag below is only stored here, and
     * nothing in this class converts any text.
     */
    int stringResourceId;
    int stringResourceId2;
    boolean stringResourceIsHtml = false;

    int iconDrawableId;

    /**
     * Raw Class reference with no type bound, so any class can be stored; it is kept together with
     * segueIdentifier, segueType and segueBundle as the navigation settings of the row.
     */
    Class segueEnhancedFragmentClass;
    String segueIdentifier;
    SegueType segueType = SegueType.push;

    /**
     * Handlers stay null until set; rowClickHandler has the same MenuClickHandler type as the two
     * button handlers below, so one implementation can serve any of the three.
     */
    PreSegueHandler preSegueHandler;
    MenuClickHandler rowClickHandler;

    String fieldValue;

    /**
     * Target object and field name are stored as separate values; setting one neither sets nor
     * checks the other.
     */
    BaseEntity saveToObject;
    String saveToFieldName;

    MenuClickHandler button1ClickHandler;
    MenuClickHandler button2ClickHandler;

    String webpageUrl;

    String phoneNumber;

    boolean requiresMembership = false;

    /**
     * Data objects carried with the row; the Bundle is held by reference, so later changes the
     * caller makes to it show through getSegueBundle.
     */
    Client client;
    ServiceItem serviceItem;
    Bundle segueBundle;

    /**
     * Starts at 0 and takes any int, negative values included, since the setter does no range
     * check.
     */
    int numminutes = 0;

    /**
     * The field type is a free-form String with no fixed set of values in this class.
     */
    String fieldType;
    FieldWatcher fieldWatcher;

    boolean shouldTrackIHSSHoursPath = false;

    String subtitle;

    /**
     * Private, unlike the other fields, so only the getters reach them; the setters keep the
     * caller's own arrays rather than copies.
     */
    private String[] labelsArray;
    private Object[] valuesArray;

    /**
     * Set through setPosition, which returns void instead of this and so must be called as its own
     * statement, not inside a setter chain.
     */
    int position;

    /**
     * False by default, like the other boolean flags here.
     */
    boolean showCheckmark;

    public int getLayoutId() {
        return layoutId;
    }

    public CellConfig setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public String getLabelText() {
        return labelText;
    }

    public CellConfig setLabelText(String labelText) {
        this.labelText = labelText;
        return this;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public CellConfig setStringResourceId(int stringResourceId) {
        this.stringResourceId = stringResourceId;
        return this;
    }

    public Class getSegueEnhancedFragmentClass() {
        return segueEnhancedFragmentClass;
    }

    public CellConfig setSegueEnhancedFragmentClass(Class segueEnhancedFragmentClass) {
        this.segueEnhancedFragmentClass = segueEnhancedFragmentClass;
        return this;
    }

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public CellConfig setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
        return this;
    }

    public SegueType getSegueType() {
        return segueType;
    }

    public CellConfig setSegueType(SegueType segueType) {
        this.segueType = segueType;
        return this;
    }

    public Client getClient() {
        return client;
    }

    public CellConfig setClient(Client client) {
        this.client = client;
        return this;
    }

    public PreSegueHandler getPreSegueHandler() {
        return preSegueHandler;
    }

    public CellConfig setPreSegueHandler(PreSegueHandler preSegueHandler) {
        this.preSegueHandler = preSegueHandler;
        return this;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public CellConfig setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
        return this;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public CellConfig setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
        return this;
    }

    public boolean getRequiresMembership() {
        return requiresMembership;
    }

    public CellConfig setRequiresMembership(boolean requiresMembership) {
        this.requiresMembership = requiresMembership;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public CellConfig setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public ServiceItem getServiceItem() {
        return serviceItem;
    }

    public CellConfig setServiceItem(ServiceItem serviceItem) {
        this.serviceItem = serviceItem;
        return this;
    }

    public int getNumminutes() {
        return numminutes;
    }

    public CellConfig setNumminutes(int numminutes) {
        this.numminutes = numminutes;
        return this;
    }

    public BaseEntity getSaveToObject() {
        return saveToObject;
    }

    public CellConfig setSaveToObject(BaseEntity saveToObject) {
        this.saveToObject = saveToObject;
        return this;
    }

    public String getSaveToFieldName() {
        return saveToFieldName;
    }

    public CellConfig setSaveToFieldName(String saveToFieldName) {
        this.saveToFieldName = saveToFieldName;
        return this;
    }

    public MenuClickHandler getButton1ClickHandler() {
        return button1ClickHandler;
    }

    public CellConfig setButton1ClickHandler(MenuClickHandler button1ClickHandler) {
        this.button1ClickHandler = button1ClickHandler;
        return this;
    }

    public MenuClickHandler getButton2ClickHandler() {
        return button2ClickHandler;
    }

    public CellConfig setButton2ClickHandler(MenuClickHandler button2ClickHandler) {
        this.button2ClickHandler = button2ClickHandler;
        return this;
    }

    public String getSegueIdentifier() {
        return segueIdentifier;
    }

    public CellConfig setSegueIdentifier(String segueIdentifier) {
        this.segueIdentifier = segueIdentifier;
        return this;
    }

    public boolean isStringResourceIsHtml() {
        return stringResourceIsHtml;
    }

    public CellConfig setStringResourceIsHtml(boolean stringResourceIsHtml) {
        this.stringResourceIsHtml = stringResourceIsHtml;
        return this;
    }

    public String getFieldType() {
        return fieldType;
    }

    public CellConfig setFieldType(String fieldType) {
        this.fieldType = fieldType;
        return this;
    }

    public FieldWatcher getFieldWatcher() {
        return fieldWatcher;
    }

    public CellConfig setFieldWatcher(FieldWatcher fieldWatcher) {
        this.fieldWatcher = fieldWatcher;
        return this;
    }

    public Bundle getSegueBundle() {
        return segueBundle;
    }

    public CellConfig setSegueBundle(Bundle segueBundle) {
        this.segueBundle = segueBundle;
        return this;
    }

    public MenuClickHandler getRowClickHandler() {
        return rowClickHandler;
    }

    public CellConfig setRowClickHandler(MenuClickHandler rowClickHandler) {
        this.rowClickHandler = rowClickHandler;
        return this;
    }

    public String[] getLabelsArray() {
        return labelsArray;
    }

    public CellConfig setLabelsArray(String[] labelsArray) {
        this.labelsArray = labelsArray;
        return this;
    }

    public Object[] getValuesArray() {
        return valuesArray;
    }

    public CellConfig setValuesArray(Object[] valuesArray) {
        this.valuesArray = valuesArray;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CellConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public int getStringResourceId2() {
        return stringResourceId2;
    }

    public CellConfig setStringResourceId2(int stringResourceId2) {
        this.stringResourceId2 = stringResourceId2;
        return this;
    }

    /**
     * Named after the field itself rather than with an is or get prefix; it only returns the flag,
     * which is false unless set.
     */
    public boolean shouldTrackIHSSHoursPath() {
        return shouldTrackIHSSHoursPath;
    }

    public CellConfig setShouldTrackIHSSHoursPath(boolean shouldTrackIHSSHoursPath) {
        this.shouldTrackIHSSHoursPath = shouldTrackIHSSHoursPath;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isShowCheckmark() {
        return showCheckmark;
    }

    public CellConfig setShowCheckmark(boolean showCheckmark) {
        this.showCheckmark = showCheckmark;
        return this;
    }
}
