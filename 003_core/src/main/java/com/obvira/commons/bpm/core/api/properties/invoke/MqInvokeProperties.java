/*
 * Invocation settings marked as message-queue calls: getInvokeType always answers MQ, whatever the
 * inherited InvokeProperties hold.
 */
package com.obvira.commons.bpm.core.api.properties.invoke;

import com.obvira.commons.bpm.core.api.properties.InvokeProperties;
import com.obvira.commons.bpm.core.constant.InvokeType;
import lombok.Data;

@Data
public class MqInvokeProperties extends InvokeProperties {

    @Override
    public InvokeType getInvokeType() {
        return InvokeType.MQ;
    }
}
