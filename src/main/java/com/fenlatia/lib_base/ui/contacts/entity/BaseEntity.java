package com.fenlatia.lib_base.ui.contacts.entity;

/**
 * An entity that provides the field used for index grouping.
 */
public interface BaseEntity {
    /**
     * Grouping reads only this value, so entities are indexed by whatever it returns.
     */
    String getIndexField();
}
