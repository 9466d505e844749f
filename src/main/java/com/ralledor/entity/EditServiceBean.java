/*
 * Holds a service name together with two lists, one of ServiceClassifyBean entries and one of
 * ServiceTypeBean entries, exposed through getters and setters.
 */
package com.ralledor.entity;

import java.util.List;

public class EditServiceBean {

    private String service_name;
    private List<ServiceClassifyBean> service_classify;
    private List<ServiceTypeBean> service_type;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    /**
     * Getters hand back the stored lists themselves, so edits through them change this bean. They
     * return null until set.
     */
    public List<ServiceClassifyBean> getService_classify() {
        return service_classify;
    }

    public void setService_classify(List<ServiceClassifyBean> service_classify) {
        this.service_classify = service_classify;
    }

    public List<ServiceTypeBean> getService_type() {
        return service_type;
    }

    public void setService_type(List<ServiceTypeBean> service_type) {
        this.service_type = service_type;
    }
}
