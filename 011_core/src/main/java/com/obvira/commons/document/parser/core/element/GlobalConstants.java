/*
 * Shared string constants, mostly String.format templates for rendering elements as text, plus a
 * date pattern and tool-type codes; StringPool's constants are inherited too.
 */
package com.obvira.commons.document.parser.core.element;

public interface GlobalConstants extends StringPool {
    String REV_DATE_TEMPLATE = "yyyyMMdd";
    String TORQUE_UNIT_LBF_PREFIX="LBF";

    /**
     * Has only one %s, so the caller must format the whole range into a single argument.
     */
    String TORQUE_VALUE_TPL = "to between %s";
    String TORQUE_VALUE_TPL_NO_MAX = "to %s";

    String CONSUMABLE_VALUE_TPL = "%s (Material Ref. %s)";

    /**
     * Takes three arguments in order; String.format throws MissingFormatArgumentException if fewer
     * are passed.
     */
    String EXPENDABLEPART_VALUE_TPL = "IPC-CSN(%s) %s (%s)";

    String REFERENCE_VALUE_TPL = "Ref. %s";

    String REF_FIG_VALUE_TPL = "Ref. Fig. %s";

    String REF_BLOCK_TASK_VALUE_TPL = "Ref. AMM TASK %s";

    String REF_BLOCK_PB_VALUE_TPL = "Ref. AMM D/O %s";

    String ToolEquipment_SPECIAL_value_tpl = "%s (%s)";
    //工具类型
    String TOOLEQUIPMENT_TYPE_STD = "STD";
    String TOOLEQUIPMENT_TYPE_SPECIAL = "SPECIAL";

}
