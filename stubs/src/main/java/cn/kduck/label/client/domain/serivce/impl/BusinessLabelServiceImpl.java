/*
 * Stand-in for the kduck label module's business-label table service: the labels live in the
 * table that the subclass names (columns business_id, label_code, label_value), read and written
 * through Spring JDBC with values bound as parameters.
 */
package cn.kduck.label.client.domain.serivce.impl;

import cn.kduck.label.client.domain.entity.BusinessLabel;
import cn.kduck.label.client.domain.serivce.BusinessLabelService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BusinessLabelServiceImpl implements BusinessLabelService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    protected abstract String getTableName();

    @Override
    public List<BusinessLabel> listByBusinessIds(String[] businessIds) {
        if (businessIds.length == 0) {
            return Collections.emptyList();
        }
        return jdbcTemplate.query("SELECT business_id, label_code, label_value FROM " + getTableName()
                + " WHERE business_id IN (" + marks(businessIds.length) + ")",
            new BeanPropertyRowMapper<>(BusinessLabel.class), (Object[]) businessIds);
    }

    @Override
    public void saveLabels(String businessId, List<BusinessLabel> labels) {
        deleteByBusinessIds(new String[]{businessId});
        jdbcTemplate.batchUpdate("INSERT INTO " + getTableName() + " (business_id, label_code, label_value) VALUES (?, ?, ?)",
            labels.stream().map(label -> new Object[]{businessId, label.getLabelCode(), label.getLabelValue()})
                .collect(Collectors.toList()));
    }

    @Override
    public void deleteByBusinessIds(String[] businessIds) {
        if (businessIds.length > 0) {
            jdbcTemplate.update("DELETE FROM " + getTableName() + " WHERE business_id IN (" + marks(businessIds.length) + ")",
                (Object[]) businessIds);
        }
    }

    @Override
    public String businessIdSql(List<BusinessLabel> labels, List<Object> values) {
        labels.forEach(label -> values.addAll(Arrays.asList(label.getLabelCode(), label.getLabelValue())));
        return "SELECT business_id FROM " + getTableName() + " WHERE "
            + String.join(" OR ", Collections.nCopies(labels.size(), "(label_code = ? AND label_value = ?)"))
            + " GROUP BY business_id HAVING COUNT(DISTINCT label_code) = " + labels.size();
    }

    private static String marks(int count) {
        return String.join(", ", Collections.nCopies(count, "?"));
    }
}
