/*
 * Reads the bound service's version string, parses it as JSON into a VersionResult, stores that on
 * the component and then posts the completion task to the main handler.
 */
package ignite;

import org.json.JSONObject;

import versioning.VersionResult;
import reporting.ErrorCode;
import reporting.ErrorReporter;
import logging.Logger;
import parsing.VersionParser;
import threading.MainHandler;

public final class VersionResolveTask implements Runnable {

    public final IgniteServiceHandle component;
    public final Runnable onComplete;

    public VersionResolveTask(IgniteServiceHandle component, ServiceConnectTask onComplete) {
        this.component = component;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        IgniteServiceHandle component = this.component;
        VersionResult result;
        // A successful parse breaks out of the labeled block, skipping the default below; an
        // unbound service or any exception during the call or parse falls through to it.
        resolve: {
            if (component.isBound()) {
                try {
                    String version = component.service.version();
                    result = VersionParser.parse(new JSONObject(version));
                    break resolve;
                } catch (Exception e) {
                    ErrorReporter.report(ErrorCode.ONE_DT_GENERAL_ERROR, e);
                    Logger.log("%s: resolveIgniteServiceVersion : unable to resolve version : %s",
                            new Object[]{"IgniteAuthenticationComponent", e.toString()});
                }
            }
            // Default result when the service is not bound or its version cannot be read
            result = new VersionResult(false, "");
        }
        // The result is stored before posting so the completion task can read it when it runs.
        component.versionResult = result;
        MainHandler.handler.post(this.onComplete);
    }
}
