/*
 * Stand-in for the kduck label module's domain service of one business-label table (the package
 * name "serivce" is the one its callers use).
 */
package cn.kduck.label.client.domain.serivce;

import cn.kduck.label.client.domain.entity.BusinessLabel;

import java.util.List;

public interface BusinessLabelService {

    List<BusinessLabel> listByBusinessIds(String[] businessIds);

    /**
     * Replaces the labels of one business object.
     */
    void saveLabels(String businessId, List<BusinessLabel> labels);

    void deleteByBusinessIds(String[] businessIds);

    /**
     * The ids of the business objects that carry every one of the labels, as SQL and its values.
     */
    String businessIdSql(List<BusinessLabel> labels, List<Object> values);
}
