/*
 * Callback interface that delivers one AttributesList to its implementer through doneAttribute.
 */
package com.quarizo.interfaces;

import com.quarizo.network.model.AttributesList;

public interface AttributeCallback {
    void doneAttribute(AttributesList attributesList);
}
