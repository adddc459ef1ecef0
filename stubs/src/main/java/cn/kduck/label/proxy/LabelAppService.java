/*
 * Stand-in for the kduck label module's application service, handed to the cp application
 * services; in this application it is the business-label service of the one business object that
 * has labels (see BusinessLabelAppServiceImpl).
 */
package cn.kduck.label.proxy;

public interface LabelAppService {
}
