// Stand-in for the CIM client library's client together with the SMI-S provider: reads the provider's instances and associations as JSON from the device stand-in.
package org.sblim.wbem.client;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;

/**
 * The provider's data is GET <url>/cimom/<namespace>/instances ({"superclasses": {class: [its
 * superclasses]}, "instances": [{"class", "key", "properties"}]}) and .../associations ([{"name",
 * "from", "to"}], instance keys), both with HTTP Basic credentials; they are read at the first
 * operation. Anything but 200 is an IOException.
 */
public class CIMClient {
	private String url;
	private String authorization;
	private JSONObject superclasses;
	private List<CIMInstance> instances;
	private Map<String, CIMInstance> byKey;
	private JSONArray associations;

	public CIMClient(String url, String namespace, String username, String password) {
		this.url = url + "/cimom/" + namespace + "/";
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
	}

	/** The instances of the class and, when deep, of its subclasses; the other flags change nothing on this provider. */
	public List<CIMInstance> enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers, boolean includeClassOrigin,
			String[] propertyList) throws IOException, InterruptedException {
		// propertyList is ignored here and every property comes back, whereas a CIM server returns
		// only the listed properties.
		load();
		List<CIMInstance> found = new ArrayList<>();
		for (CIMInstance instance : instances) {
			// With deep false this stub leaves out subclass instances; a CIM server returns them
			// anyway and only drops the properties the subclasses add.
			if (isA(instance.getObjectPath().objectName, path.objectName, deep)) {
				found.add(instance);
			}
		}
		return found;
	}

	/** The instances at the other end of the path's associations of that class, of the result class or its subclasses. */
	public List<CIMInstance> associators(CIMObjectPath path, String assocClass, String resultClass) throws IOException, InterruptedException {
		load();
		List<CIMInstance> found = new ArrayList<>();
		for (int i = 0; i < associations.length(); i++) {
			JSONObject association = associations.getJSONObject(i);
			String other = path.key.equals(association.getString("from")) ? association.getString("to")
					: path.key.equals(association.getString("to")) ? association.getString("from") : null;
			if (other != null && association.getString("name").equals(assocClass) && isA(byKey.get(other).getObjectPath().objectName, resultClass, true)) {
				found.add(byKey.get(other));
			}
		}
		return found;
	}

	public void close() {
		instances = null;
	}

	private boolean isA(String className, String wanted, boolean deep) {
		return className.equals(wanted) || deep && superclasses.optJSONArray(className, new JSONArray()).toList().contains(wanted);
	}

	private void load() throws IOException, InterruptedException {
		if (instances != null) {
			return;
		}
		JSONObject data = new JSONObject(get("instances"));
		superclasses = data.getJSONObject("superclasses");
		instances = new ArrayList<>();
		byKey = new HashMap<>();
		JSONArray list = data.getJSONArray("instances");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Map<String, Object> properties = new HashMap<>();
			JSONObject values = item.getJSONObject("properties");
			for (String name : values.keySet()) {
				Object value = values.get(name);
				properties.put(name, value instanceof JSONArray ? new Vector<>(((JSONArray) value).toList()) : value);
			}
			CIMInstance instance = new CIMInstance(new CIMObjectPath(item.getString("class"), item.getString("key")), properties);
			instances.add(instance);
			byKey.put(item.getString("key"), instance);
		}
		associations = new JSONArray(get("associations"));
	}

	private String get(String name) throws IOException, InterruptedException {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url + name)).header("Authorization", authorization).GET().build();
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200) {
			throw new IOException("HTTP " + response.statusCode() + " from " + url + name + " " + response.body());
		}
		return response.body();
	}
}
