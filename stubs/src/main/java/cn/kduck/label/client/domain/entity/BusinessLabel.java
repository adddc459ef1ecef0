/*
 * Stand-in for the kduck label module's business label: one label (code and value) of one
 * business object.
 */
package cn.kduck.label.client.domain.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BusinessLabel {

    private String businessId;

    private String labelCode;

    private String labelValue;
}
