/*
 * Receives orientation angles; ARView stores them and redraws on each call.
 */
package az.and.ar;

public interface ISensorHandler {
	void handleSensor(float azimuth, float gradient, float roll);
}
