/*
 * Stand-in for the kduck label module's business-label application service: the labels of one
 * kind of business object, kept by the label service that the subclass names.
 */
package cn.kduck.label.client.application.impl;

import cn.kduck.label.client.domain.entity.BusinessLabel;
import cn.kduck.label.client.domain.serivce.BusinessLabelService;
import cn.kduck.label.proxy.LabelAppService;

import com.goldgov.kduck.dao.query.QuerySupport;

import java.util.ArrayList;
import java.util.List;

public abstract class BusinessLabelAppServiceImpl implements LabelAppService {

    public abstract BusinessLabelService getBusinessLabelService();

    /**
     * The ids of the business objects carrying all the labels, as a sub-select.
     */
    public QuerySupport listByBusinessLabel(List<BusinessLabel> businessLabels) {
        List<Object> values = new ArrayList<>();
        String sql = getBusinessLabelService().businessIdSql(businessLabels, values);
        return new QuerySupport(sql, values);
    }

    public List<BusinessLabel> listByBusinessIds(String[] businessIds) {
        return getBusinessLabelService().listByBusinessIds(businessIds);
    }

    public void addBusinessLabel(String businessId, List<BusinessLabel> businessLabels) {
        getBusinessLabelService().saveLabels(businessId, businessLabels);
    }

    public void deleteBusinessLabel(String[] businessIds) {
        getBusinessLabelService().deleteByBusinessIds(businessIds);
    }
}
