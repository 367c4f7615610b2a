package br.upe.dsc.mphyscas.repository.util.hibernate;

import br.upe.dsc.mphyscas.core.util.Util;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Opens the sessions of the component repository, an embedded database under the installation
 * path (or at the JDBC url of the system property hibernate.connection.url).
 */
public class HibernateUtil {

	private static SessionFactory sessionFactory;

	/**
	 * Returns a new session; the session factory is built by the first call.
	 */
	public static synchronized Session getSession() {
		if (sessionFactory == null) {
			// Hibernate loads its services and the JDBC driver through the context class loader.
			Thread thread = Thread.currentThread();
			ClassLoader loader = thread.getContextClassLoader();
			thread.setContextClassLoader(HibernateUtil.class.getClassLoader());
			try {
				Configuration configuration = new Configuration().configure(HibernateUtil.class.getResource("/hibernate.cfg.xml"));
				configuration.setProperty("hibernate.connection.url", System.getProperty("hibernate.connection.url",
						"jdbc:h2:" + Util.getInstallationPath() + "/repository/mphyscas;INIT=RUNSCRIPT FROM 'classpath:/repository.sql'"));
				sessionFactory = configuration.buildSessionFactory();
			} finally {
				thread.setContextClassLoader(loader);
			}
		}
		return sessionFactory.openSession();
	}

}
