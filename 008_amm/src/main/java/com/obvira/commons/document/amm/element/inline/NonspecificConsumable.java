package com.obvira.commons.document.amm.element.inline;

/**
 * <p>
 * 1.非特定消耗品（nonspecific consumable）。<br/>
 * 2.无具体型号的消耗品，其数量由操作人员或用户决定。<br/>
 * </p>
 */
public class NonspecificConsumable {
}
