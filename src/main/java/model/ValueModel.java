package model;

import com.jalvodex.model.BTSModelBase;

/**
 * A model carrying one string value.
 */
public class ValueModel extends BTSModelBase {
    public String value;
}
