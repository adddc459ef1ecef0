/*
 * Shared string constants for the AMM element model, together with StringPool's members: a
 * revision date pattern, the String.format templates that the element getValue methods fill in,
 * and the tool type codes that ToolEquipment compares against.
 */
package com.obvira.commons.document.amm.element;

public interface GlobalConstants extends StringPool {
    
    String REV_DATE_TEMPLATE = "yyyyMMdd";
    
    /**
     * 扭矩值单位 磅力英尺
     */
    String TORQUE_UNIT_LBF_PREFIX = "LBF";

    /**
     * 扭矩值模板
     */
    String TORQUE_VALUE_TPL = "to between %s";

    /**
     * 耗材值计算模板
     */
    String CONSUMABLE_VALUE_TPL = "%s (Material Ref. %s)";

    /**
     * 周转件值计算模板
     */
    String EXPENDABLEPART_VALUE_TPL = "IPC-CSN(%s) %s (%s)";

    /**
     * 参考块值计算模板
     */
    String REFERENCE_VALUE_TPL = "Ref. %s";

    /**
     * 工具模板 特殊
     */
    String ToolEquipment_SPECIAL_value_tpl = "%s (%s)";

    /**
     * 工属设备 标准类型
     */
    String TOOLEQUIPMENT_TYPE_STD = "STD";

    /**
     * 工属设备 特殊
     */
    String TOOLEQUIPMENT_TYPE_SPECIAL = "SPECIAL";
}
