/*
 * Stands in for the Eclipse help system's part, whose bundles don't resolve from Maven Central:
 * starts the Equinox framework with the plug-in's bundles and the plug-in, finds the content
 * producer that the plug-in registered, and asks it for a topic page as the help system does.
 */
package com.ibm.ccl.feedreader;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class HelpHost {

	/**
	 * Prints the page of each topic href, such as feed?url=29.http://127.0.0.1:8000/rss.xml
	 */
	public static void main(String[] hrefs) throws Exception {
		for (String page : produce(hrefs))
			System.out.println(page == null ? "No page." : page);
	}

	/**
	 * @return the plug-in's page for each href, null where it gives none
	 */
	static List<String> produce(String... hrefs) throws Exception {
		Path storage = Path.of("target/osgi");
		if (Files.exists(storage))
			try (Stream<Path> files = Files.walk(storage)) {
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.toString(), "eclipse.consoleLog", "true"));
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			List<Bundle> bundles = new ArrayList<>();
			bundles.add(context.installBundle("reference:" + new File("target/classes").toURI()));
			for (File jar : new File("target/bundles").listFiles())
				bundles.add(context.installBundle(jar.toURI().toString()));
			for (Bundle bundle : bundles)
				bundle.start();
			Bundle plugin = bundles.get(0);

			Object registry = call(plugin, "org.eclipse.core.runtime.Platform", null, "getExtensionRegistry");
			Object producer = null;
			for (Object element : (Object[]) call(plugin, "org.eclipse.core.runtime.IExtensionRegistry", registry,
					"getConfigurationElementsFor", "org.eclipse.help.contentProducer")) {
				Object contributor = call(plugin, "org.eclipse.core.runtime.IConfigurationElement", element, "getContributor");
				if (Activator.PLUGIN_ID.equals(call(plugin, "org.eclipse.core.runtime.IContributor", contributor, "getName")))
					for (Object child : (Object[]) call(plugin, "org.eclipse.core.runtime.IConfigurationElement", element, "getChildren", "producer"))
						producer = call(plugin, "org.eclipse.core.runtime.IConfigurationElement", child, "createExecutableExtension", "class");
			}
			if (producer == null)
				throw new IllegalStateException("The plug-in registered no content producer.");

			List<String> pages = new ArrayList<>();
			for (String href : hrefs) {
				InputStream page = (InputStream) call(plugin, "org.eclipse.help.IHelpContentProducer", producer,
						"getInputStream", Activator.PLUGIN_ID, href, Locale.getDefault());
				pages.add(page == null ? null : new String(page.readAllBytes(), StandardCharsets.UTF_8));
			}
			return pages;
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
	}

	// calls the method of the given type as the plug-in's bundle sees that type
	private static Object call(Bundle bundle, String type, Object target, String method, Object... args) throws Exception {
		for (Method m : bundle.loadClass(type).getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
				return m.invoke(target, args);
		throw new NoSuchMethodException(type + "." + method);
	}
}
