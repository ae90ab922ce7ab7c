package host;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.os.PersistableBundle;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowJobService;

import java.lang.reflect.Constructor;

import pl.elnobex.mkonferencja.MKApp;

/** Test helper: runs a job the app scheduled, as the system does (Robolectric's JobScheduler only keeps them). */
public final class Jobs {
	private Jobs() {
	}

	/** The app's pending job with the id; fails when there is none. */
	public static JobInfo pending(int id) {
		JobInfo job = MKApp.instance.getSystemService(JobScheduler.class).getPendingJob(id);
		if (job == null) throw new AssertionError("no job " + id + " scheduled");
		return job;
	}

	/** Binds the job's service, starts the job with its extras and waits until the service says it finished. */
	public static ShadowJobService run(JobInfo job) throws Exception {
		Class<? extends JobService> type = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
		JobService service = Robolectric.buildService(type).create().get();
		ShadowJobService shadow = Shadows.shadowOf(service);
		if (service.onStartJob(parameters(job.getExtras()))) AppSession.idleUntil(shadow::getIsJobFinished, 20);
		AppSession.idle(java.time.Duration.ofMillis(300));
		return shadow;
	}

	/** The system's JobParameters (its constructor is hidden) carrying the job's extras. */
	static JobParameters parameters(PersistableBundle extras) throws Exception {
		Constructor<?> widest = null;
		for (Constructor<?> c : JobParameters.class.getDeclaredConstructors())
			if (widest == null || c.getParameterCount() > widest.getParameterCount()) widest = c;
		Class<?>[] types = widest.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < args.length; i++)
			args[i] = types[i] == int.class ? 0 : types[i] == boolean.class ? false : types[i] == long.class ? 0L
					: types[i] == PersistableBundle.class ? extras : null;
		widest.setAccessible(true);
		return (JobParameters) widest.newInstance(args);
	}
}
