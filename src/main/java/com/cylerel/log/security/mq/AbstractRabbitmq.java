/*
 * Base for RabbitMQ clients. The constructor sets credentials from the MQ configuration, and
 * getConnection lazily opens one connection per instance to the configured brokers, reopening it
 * once it has closed. The getChannel methods open channels on that connection, one of them
 * declaring the queue first, and subclasses reach the connection through the protected field.
 */
package com.cylerel.log.security.mq;

import com.rabbitmq.client.Address;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractRabbitmq {
	protected static Logger logger = LoggerFactory.getLogger(AbstractRabbitmq.class);
	protected Connection connection;
	protected ConnectionFactory factory = new ConnectionFactory();
	
	
	public AbstractRabbitmq(){
		// mq.username and mq.password have no defaults, so construction throws SecurityException
		// when either is blank or absent.
		factory.setUsername(EventConfigUtil.getPropertie(EventConfigUtil.MQ_USERNAME));
		factory.setPassword(EventConfigUtil.getPropertie(EventConfigUtil.MQ_PASSWORD));
	}
	
	protected Connection getConnection() throws IOException,TimeoutException{
		Address[] addrs = getAddress();
		// The address list is parsed on every call, but a connection is created only when none
		// exists or the last one has closed, so channels of one instance share it.
		if(connection==null || !connection.isOpen()){
			connection = factory.newConnection(addrs);
		}
		return connection;
	}
	
	/**
	 * Parses mq.address as comma-separated host:port pairs, e.g. "h1:5672,h2:5673" gives two
	 * addresses; an entry without a port throws ArrayIndexOutOfBoundsException and a non-numeric
	 * port throws NumberFormatException.
	 */
	private Address[] getAddress(){
		String addressStr = EventConfigUtil.getPropertie(EventConfigUtil.MQ_ADDRESS);
		String[] addrs = addressStr.split(",");
		List<Address> addrsList = new ArrayList<Address>();
		for(String addr : addrs){
			String[] hostAndPort = addr.split(":");
			Address address = new Address(hostAndPort[0],Integer.valueOf(hostAndPort[1]));
			addrsList.add(address);
		}
		if(addrsList.size()>0){
			return addrsList.toArray(new Address[] {});
		}else{
			return null;
		}
		
	}

	protected Channel getChannel(String queueName) throws IOException,TimeoutException{
		Channel channel = getConnection().createChannel();
		// 创建一个持久的、非独占的、不自动删除的队列
		channel.queueDeclare(queueName, true, false, false, null);
		return channel;
	}
	
	protected Channel getChannel() throws IOException,TimeoutException{
		return getConnection().createChannel();
	}
}
