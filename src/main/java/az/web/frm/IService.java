/*
 * Contract each handler implements: turn a servlet request into a response map.
 */
package az.web.frm;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public interface IService {
	public HashMap<String, Object> service(HttpServletRequest req) throws Exception;
}
