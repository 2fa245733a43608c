// Stand-in for citypicker (com.lljjcoder), the province/city/district picker, which no registry
// serves: a place as the picker hands it on.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
