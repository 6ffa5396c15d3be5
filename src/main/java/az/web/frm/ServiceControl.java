/*
 * Servlet that runs the IService named by the service parameter. It stamps the result map with a
 * status code and the elapsed milliseconds under established, then writes it as JSON or XML
 * encoded in EUC-KR. Handlers come from the static map first, and otherwise from a class loaded by
 * name through reflection.
 */
package az.web.frm;

import az.util.Logger;
import az.web.JsonBuilder;
import az.web.XMLBuilder;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceControl extends HttpServlet{

	private static final long serialVersionUID = 1L;

	/**
	 * getService reads this map but never adds to it, so a class not placed here is loaded and
	 * instantiated again on every request.
	 */
	public static HashMap<String, IService> serviceMap = new HashMap<String, IService>();
	

	public void init(ServletConfig config) {
	}


	public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		String serviceName = req.getParameter("service");
		String serviceType = req.getParameter("serviceType");
		
		long stime = System.currentTimeMillis();
		
		IService service = getService(serviceName);

		HashMap<String, Object> respMap = null;
		try {
			if(service==null){
				respMap = new HashMap<String, Object>();
				respMap.put("SVCCD", "4000");
				respMap.put("SVCMSG", "Service not found");
			}else{
				respMap = service.service(req);
				// A handler that sets its own SVCCD keeps it. If the handler returns a null map,
				// this line throws, and the request gets a 5000 reply with a fresh map.
				if(respMap.get("SVCCD")==null) {
					respMap.put("SVCCD", "0000");
					respMap.put("SVCMSG", "");
				}
			}
		} catch (Exception e) {
			if(respMap==null)
				respMap = new HashMap<String, Object>();
			respMap.put("SVCCD", "5000");
			respMap.put("SVCMSG", "Service processing error : "+e);
			e.printStackTrace();
		}
		respMap.put("established", String.valueOf(System.currentTimeMillis()-stime));
		
		
		// A missing or unrecognised serviceType writes no body at all.
		if("json".equals(serviceType)){
			resp.setContentType("text/plain;charset=euc-kr"); 		
			resp.getOutputStream().write(JsonBuilder.toString(respMap).getBytes("euc-kr"));
		}else if("xml".equals(serviceType)){
			resp.setContentType("text/plain;charset=euc-kr"); 		
			resp.getOutputStream().write(XMLBuilder.toString(respMap).getBytes("euc-kr"));
		}
	}
	
	
	public static IService getService(String name) {
		IService service = serviceMap.get(name);
		if(service==null){
			try {
				// The class is loaded without running static initializers. A null name, a missing
				// class, a class that is not an IService, or one without a public no-arg
				// constructor is caught here and yields null, which service reports as 4000.
				Class<?> cls = Class.forName(name, false, ServiceControl.class.getClassLoader());
				service = cls.asSubclass(IService.class).newInstance();
			} catch (Exception e) {
				Logger.log("ServiceControl", "Failed to load service az.service."+name, e);
				e.printStackTrace();
			}
		}
		
		return service;
	}
}
