/*
 * Holds an Executor and an on/off flag together as an immutable pair. They can be built only
 * through the nested builder, where the flag is on unless setEnabled changes it before build.
 */
package app.util2;

import java.util.concurrent.Executor;

public final class ExecutorConfig {
  private final Executor executor;
  private final boolean enabled;

  private ExecutorConfig(Executor executor, boolean enabled) {
    this.executor = executor;
    this.enabled = enabled;
  }

  public Executor getExecutor() {
    return executor;
  }

  public boolean getEnabled() {
    return enabled;
  }

  /**
   * Each build call returns a new config with the builder's current executor and flag.
   */
  public static final class ExecutorConfigBuilder {
    private final Executor executor;
    private boolean enabled = true;

    public ExecutorConfigBuilder(Executor ex) {
      executor = ex;
    }

    public ExecutorConfig build() {
      return new ExecutorConfig(executor, enabled);
    }

    public ExecutorConfigBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }
  }
}
