package com.obvira.commons.document.amm.element.inline;

/**
 * <p>
 *     设备识别号（EIN），用于标识设备项目，仪表，仪器，插头等<br/>
 * </p>
 */
public class EquipmentIdentificationNumber {
}
