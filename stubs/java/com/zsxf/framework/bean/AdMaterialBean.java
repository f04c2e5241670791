// Stand-in for the maker's framework (com.zsxf.framework): ad material bean (the app only names the type).
package com.zsxf.framework.bean;

public class AdMaterialBean {
}
