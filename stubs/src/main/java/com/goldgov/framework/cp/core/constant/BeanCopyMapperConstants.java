/*
 * Stand-in for the cp bean-copy mappers: how a property is copied between an entity and its data
 * transfer object when the two types differ. A multi-selection is stored as its codes joined by
 * commas.
 */
package com.goldgov.framework.cp.core.constant;

import com.goldgov.framework.cp.core.dto.MultiSelection;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.support.GenericConversionService;

public final class BeanCopyMapperConstants {

    public static final ConversionService DEFAULT_MAPPERS = defaultMappers();

    private BeanCopyMapperConstants() {
    }

    private static ConversionService defaultMappers() {
        GenericConversionService mappers = new GenericConversionService();
        mappers.addConverter(String.class, MultiSelection.class, text -> {
            MultiSelection selection = new MultiSelection();
            selection.addAll(Arrays.asList(StringUtils.split(text, ',')));
            return selection;
        });
        mappers.addConverter(MultiSelection.class, String.class, selection -> String.join(",", selection));
        return mappers;
    }
}
